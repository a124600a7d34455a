/*
 * Pairs a PriceConfig with the page symbol as one list entry, rendered by PriceConfigViewBinder.
 */
package com.renbetec.homemarket.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.entity.PriceConfig;
import com.renbetec.homemarket.adapter.PriceConfigViewBinder;

public class PriceConfigBean implements ViewHandlerNameProvider {

    private PriceConfig priceConfig;
    private String symbol;

    public PriceConfig getPriceConfig() {
        return priceConfig;
    }

    public void setPriceConfig(PriceConfig priceConfig) {
        this.priceConfig = priceConfig;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String getViewHandlerName() {
        // The returned fully qualified class name is the only link between this entry and
        // PriceConfigViewBinder.
        return PriceConfigViewBinder.class.getName();
    }
}
