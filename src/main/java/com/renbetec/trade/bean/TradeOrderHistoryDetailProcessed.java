/*
 * Serializable record holding one processed entry's id, amount, money, price, symbol id and time,
 * rendered by ProcessedOrderBinder. Amount, money and price stay as strings exactly as set, while
 * processed_time is a raw long whose unit is not fixed here.
 */
package com.renbetec.trade.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.trade.adapter.ProcessedOrderBinder;

import java.io.Serializable;

/**
 * 交易详情中的成交记录
 */

public class TradeOrderHistoryDetailProcessed implements ViewHandlerNameProvider, Serializable {

    /**
     * Fixed so serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = -8900585902529358646L;

    private String id;

    /**
     * Kept as strings, so numeric formatting and parsing fall to callers.
     */
    private String processed_amount;

    private String processed_money;

    private String processed_price;

    private String symbolId;

    /**
     * Primitive long, so an unset time reads 0 while unset strings read null.
     */
    private long processed_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProcessed_amount() {
        return processed_amount;
    }

    public void setProcessed_amount(String processed_amount) {
        this.processed_amount = processed_amount;
    }

    public String getProcessed_money() {
        return processed_money;
    }

    public void setProcessed_money(String processed_money) {
        this.processed_money = processed_money;
    }

    public String getProcessed_price() {
        return processed_price;
    }

    public void setProcessed_price(String processed_price) {
        this.processed_price = processed_price;
    }

    public long getProcessed_time() {
        return processed_time;
    }

    public void setProcessed_time(long processed_time) {
        this.processed_time = processed_time;
    }

    public String getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    @Override
    public String getViewHandlerName() {
        return ProcessedOrderBinder.class.getName();
    }
}
