package com.renbetec.order.bean;

import com.google.gson.annotations.SerializedName;
import com.renbetec.trade.bean.TradeOrderHistoryDetailProcessed;

/**
 * One fill (match result) of an order of the newer API; created-at in ms.
 */
public class OrderBeanDetails {
    public long id;
    public String symbol;
    public String price;
    @SerializedName("filled-amount")
    public String filledAmount;
    @SerializedName("created-at")
    public long createdAt;

    /**
     * The legacy fill row: its money is price times filled amount, its time in seconds.
     */
    public TradeOrderHistoryDetailProcessed transToTradeOrderHistoryProcessed() {
        TradeOrderHistoryDetailProcessed processed = new TradeOrderHistoryDetailProcessed();
        processed.setId(String.valueOf(id));
        processed.setProcessed_price(price);
        processed.setProcessed_amount(filledAmount);
        processed.setProcessed_money(OrderBean.plain(OrderBean.decimal(price).multiply(OrderBean.decimal(filledAmount))));
        processed.setProcessed_time(createdAt / 1000L);
        processed.setSymbolId(symbol);
        return processed;
    }
}
