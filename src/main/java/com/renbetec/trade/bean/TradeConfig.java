/*
 * Immutable configuration for one trading symbol, created only through TradeConfigBuilder because
 * the constructor is private and the class has no setters. The builder collects symbol name,
 * currencies, enabled flag, precision, minimum amount and sort order through chained setters, and
 * build copies them into a new TradeConfig.
 */
package com.renbetec.trade.bean;

public class TradeConfig {

    private String symbolName;
    private String baseCurrency;
    private String quoteCurrency;
    private boolean enabled;
    private int sortOrder;
    private int precision;
    private double minAmount;

    public String getSymbolName() {
        return symbolName;
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public String getQuoteCurrency() {
        return quoteCurrency;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPrecision() {
        return precision;
    }

    public double getMinAmount() {
        return minAmount;
    }

    /**
     * Copies every builder field once, so later builder calls never change a config that was
     * already built.
     */
    private TradeConfig(TradeConfigBuilder builder){

        symbolName = builder.symbolName;
        baseCurrency = builder.baseCurrency;
        quoteCurrency = builder.quoteCurrency;
        enabled = builder.enabled;
        precision = builder.precision;
        minAmount = builder.minAmount;
        sortOrder = builder.sortOrder;

    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Fields left unset keep Java defaults: null strings, false, 0 and 0.0. For example new
     * TradeConfigBuilder().setSymbolName("x").setPrecision(4).build() gives precision 4, enabled
     * false and minAmount 0.0.
     */
    public static class TradeConfigBuilder{
        private String symbolName;
        private String baseCurrency;
        private String quoteCurrency;
        private boolean enabled;
        private int precision;
        private int sortOrder;
        private double minAmount;

        public TradeConfigBuilder setSymbolName(String symbolName) {
            this.symbolName = symbolName;
            return this;
        }

        public TradeConfigBuilder setBaseCurrency(String baseCurrency) {
            this.baseCurrency = baseCurrency;
            return this;
        }

        public TradeConfigBuilder setQuoteCurrency(String quoteCurrency) {
            this.quoteCurrency = quoteCurrency;
            return this;
        }

        public TradeConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public TradeConfigBuilder setPrecision(int precision) {
            this.precision = precision;
            return this;
        }

        public TradeConfigBuilder setMinAmount(double minAmount) {
            this.minAmount = minAmount;
            return this;
        }

        public TradeConfigBuilder setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        /**
         * Values pass through unchecked, and each call returns a fresh TradeConfig, so one builder
         * can produce several configs.
         */
        public TradeConfig build() {
            return new TradeConfig(this);
        }
    }

}
