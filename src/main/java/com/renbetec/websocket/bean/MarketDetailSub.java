/*
 * Subscribe or unsubscribe message for market.<symbol>.detail; the symbol itself is not
 * serialized.
 */
package com.renbetec.websocket.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class MarketDetailSub extends SocketSubBean {
    private static final long serialVersionUID = 7850412459592144510L;
    @JSONField(serialize = false)
    private String symbol;

    public MarketDetailSub(boolean isSubscribe, String symbol) {
        super(isSubscribe);
        this.symbol = symbol;
        setChannel("market." + symbol + ".detail");
    }
}
