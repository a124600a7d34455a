/*
 * Plain mutable holder for a symbol's identifier, display name, name, description, rank and url,
 * with no logic beyond getters and setters.
 */
package com.renbetec.trade.bean;

public class SymbolInfo {
    private String symbol;

    private String displayName;

    private String name;

    private String description;

    /**
     * Primitive int, so an unset rank reads 0 while the unset string fields read null.
     */
    private int rank;

    /**
     * Stored as a plain string with no format check.
     */
    private String url;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
