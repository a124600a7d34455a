/*
 * Holds one row of the market list: the exchange quote, its matching codes entry, a trend flag and
 * the page symbol. ExchangeItemViewBinder is named as the binder that renders it.
 */
package com.renbetec.homemarket.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.entity.Exchange;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.adapter.ExchangeItemViewBinder;

public class ExchangeItemBean implements ViewHandlerNameProvider {

    private Exchange exchange;
    private ExchangeCodes exchangeCodes;
    /**
     * Set from CoinPresenter.comparePrice to 1 for up, 2 for down or 3 for unchanged; it stays 0
     * until set.
     */
    private int trend;
    private String symbol;

    public Exchange getExchange() {
        return exchange;
    }

    public void setExchange(Exchange exchange) {
        this.exchange = exchange;
    }

    public int getTrend() {
        return trend;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }

    public ExchangeCodes getExchangeCodes() {
        return exchangeCodes;
    }

    public void setExchangeCodes(ExchangeCodes exchangeCodes) {
        this.exchangeCodes = exchangeCodes;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String getViewHandlerName() {
        // The binder's fully qualified class name is the only link between this row and its
        // renderer.
        return ExchangeItemViewBinder.class.getName();
    }
}
