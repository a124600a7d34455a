/*
 * Depth response whose success depends only on tick being present; setCh also derives symbol from
 * the channel string.
 */
package com.renbetec.trade.bean;

import com.renbetec.network.response.IResponse;

public class TradeDepthResponse implements IResponse {

    private static final long serialVersionUID = 4401425801927068580L;

    private String ch;
    private String symbol;
    private long id;
    private long ts;
    private TradeBuySellData tick;

    @Override
    public boolean isSuccess() {
        return tick != null;
    }

    public String getCh() {
        return ch;
    }

    /**
     * Takes the second dot-separated part, so "a.b.c" gives symbol "b"; ch needs at least one dot,
     * else split yields one element and index 1 throws ArrayIndexOutOfBoundsException.
     */
    public void setCh(String ch) {
        this.ch = ch;
        String temp = ch.split("\\.")[1];
        this.symbol = temp;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public TradeBuySellData getTick() {
        return tick;
    }

    public void setTick(TradeBuySellData tick) {
        this.tick = tick;
    }
}
