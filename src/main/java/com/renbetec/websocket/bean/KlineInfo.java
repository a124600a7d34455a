package com.renbetec.websocket.bean;

import com.renbetec.homemarket.bean.PricePoint;

import java.io.Serializable;

/**
 * One candle: id is its start time in seconds; amount is the traded volume.
 */
public class KlineInfo implements PricePoint, Serializable {
    private static final long serialVersionUID = -2130744867513362805L;
    public long id;
    public double open;
    public double close;
    public double high;
    public double low;
    public double amount;

    public long getId() {
        return id;
    }

    public double getOpen() {
        return open;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public long getTime() {
        return id;
    }

    @Override
    public double getValue() {
        return close;
    }
}
