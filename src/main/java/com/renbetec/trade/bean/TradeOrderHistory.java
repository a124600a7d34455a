package com.renbetec.trade.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.trade.adapter.TradeOrderBinder;

import java.io.Serializable;

/**
 * A finished order. type "1"/"3" buys and "2"/"4" sells; order_type "1" is a market order, whose
 * buy amount is the money order_tprice; status "0" open, "1" partly filled, "2" filled,
 * "3" cancelled. tamount is the filled amount, tprice the filled money, aprice the average price,
 * order_time is in seconds.
 */
public class TradeOrderHistory implements ViewHandlerNameProvider, Serializable {
    private static final long serialVersionUID = 3640215093327163780L;
    public String id;
    public String type;
    public String order_type;
    public String status;
    public long order_time;
    public String order_price;
    public String order_amount;
    public String order_tprice;
    public String tamount;
    public String tprice;
    public String aprice;
    public String fees;
    public String symbolId;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getStatus() {
        return status;
    }

    public long getOrder_time() {
        return order_time;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getOrder_tprice() {
        return order_tprice;
    }

    public String getTamount() {
        return tamount;
    }

    public String getTprice() {
        return tprice;
    }

    public String getAprice() {
        return aprice;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    @Override
    public String getViewHandlerName() {
        return TradeOrderBinder.class.getName();
    }
}
