/*
 * Holds the latest candlestick for a channel, with symbol and period taken from the dotted channel
 * name; success means a tick is present.
 */
package com.renbetec.market.bean;

import com.renbetec.network.response.IResponse;
import com.renbetec.websocket.bean.KlineInfo;

public class LastKlineResponse implements IResponse {
    private static final long serialVersionUID = 6065255411247338981L;

    private String symbol;
    private String period;
    private String ch;
    private KlineInfo tick;

    public String getSymbol() {
        return symbol;
    }

    public String getPeriod() {
        return period;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
        // The name is split on literal dots: "market.abc.kline.1min" gives symbol "abc" and period
        // "1min"; a name with fewer than four segments throws.
        String[] inf = ch.split("\\.");
        symbol = inf[1];
        period = inf[3];
    }

    @Override
    public boolean isSuccess() {
        return tick != null;
    }

    public KlineInfo getTick() {
        return tick;
    }

    public void setTick(KlineInfo tick) {
        this.tick = tick;
    }
}
