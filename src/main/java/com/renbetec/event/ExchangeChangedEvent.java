package com.renbetec.event;

/**
 * Posted when the selected market code changes: the new code's currency, the new code and the
 * code left.
 */
public class ExchangeChangedEvent {
    private final String currency;
    private final String symbol;
    private final String previousSymbol;

    public ExchangeChangedEvent(String currency, String symbol, String previousSymbol) {
        this.currency = currency;
        this.symbol = symbol;
        this.previousSymbol = previousSymbol;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCode() {
        return symbol;
    }

    public String getPreviousSymbol() {
        return previousSymbol;
    }
}
