/*
 * Subscribe or unsubscribe message for one symbol's live klines. The channel
 * market.<symbol>.kline.<period> lands in sub or unsub depending on the flag.
 */
package com.renbetec.websocket.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LastKlineSub extends SocketSubBean {
    private static final long serialVersionUID = -6689825555670205022L;
    @JSONField(serialize = false)
    private String symbol;
    @JSONField(serialize = false)
    private String period;

    public LastKlineSub(boolean isSubscribe, String symbol, String
            period) {
        super(isSubscribe);
        this.symbol = symbol;
        this.period = period;
        setChannel("market." + symbol + ".kline." + period);
    }
}
