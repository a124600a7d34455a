package com.renbetec.trade.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Market depth: each row is [price, amount], asks ascending and bids descending by price.
 */
public class TradeBuySellData implements Serializable {
    private static final long serialVersionUID = -8044364936722213417L;
    public List<Double[]> asks;
    public List<Double[]> bids;

    public List<Double[]> getAsks() {
        return asks;
    }

    public List<Double[]> getBids() {
        return bids;
    }
}
