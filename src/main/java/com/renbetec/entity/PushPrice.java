package com.renbetec.entity;

/**
 * One price alert as uploaded: priceCondition "1" fires above the price, "2" below it.
 */
public class PushPrice {
    private String symbolId;
    private String price;
    private String currency;
    private String priceType;
    private String priceCondition;

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setPriceCondition(String priceCondition) {
        this.priceCondition = priceCondition;
    }
}
