/*
 * Subscribe or unsubscribe message for market.<symbol>.depth.<type>. It always sends the pick
 * list, while symbol and type stay out of the JSON.
 */
package com.renbetec.websocket.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class MarketDepthSub extends SocketSubBean {
    private static final long serialVersionUID = -4441671119774882324L;
    /**
     * Non-null, so the parent's filter keeps it; it is serialized through getPick.
     */
    private String[] pick = new String[]{"bids.5", "asks.5"};
    @JSONField(serialize = false)
    private String symbol;
    @JSONField(serialize = false)
    private String type;

    public MarketDepthSub(boolean isSubscribe, String symbol, String type) {
        super(isSubscribe);
        this.symbol = symbol;
        this.type = type;
        setChannel("market." + symbol + ".depth." + type);
    }


    public String[] getPick() {
        return pick;
    }
}
