/*
 * Carries the kline series, symbol and codes entry for the chart card that CardViewBinder renders;
 * KlineCache owns one instance and edits its list in place.
 */
package com.renbetec.homemarket.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.adapter.CardViewBinder;
import com.renbetec.websocket.bean.KlineInfo;

import java.util.ArrayList;
import java.util.List;

public class KlineBean implements ViewHandlerNameProvider {

    /**
     * Starts as an empty list so the size and isEmpty checks in KlineCache work before any history
     * arrives; setKlines stores the caller's list reference itself.
     */
    private List<KlineInfo> klines = new ArrayList<>();
    private String symbol;
    private ExchangeCodes exchangeCodes;

    public List<KlineInfo> getKlines() {
        return klines;
    }

    public void setKlines(List<KlineInfo> klines) {
        this.klines = klines;
    }

    @Override
    public String getViewHandlerName() {
        return CardViewBinder.class.getName();
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public ExchangeCodes getExchangeCodes() {
        return exchangeCodes;
    }

    public void setExchangeCodes(ExchangeCodes exchangeCodes) {
        this.exchangeCodes = exchangeCodes;
    }
}
