/*
 * Carries a market summary tick for one channel, with the symbol parsed from the channel name;
 * success means a tick is present.
 */
package com.renbetec.market.bean;

import com.renbetec.network.response.IResponse;
import com.renbetec.websocket.bean.KlineInfo;

public class MarketDetailResponse implements IResponse {
    private static final long serialVersionUID = -7967464466983773487L;

    private String ch;
    private String symbol;
    private KlineInfo tick;

    @Override
    public boolean isSuccess() {
        return tick != null;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
        // Takes the second dot-separated segment: "market.abc.detail" gives "abc"; a name without
        // a dot throws.
        symbol = ch.split("\\.")[1];
    }

    public String getSymbol() {
        return symbol;
    }

    public void setTick(KlineInfo tick) {
        this.tick = tick;
    }

    public KlineInfo getTick() {
        return tick;
    }
}
