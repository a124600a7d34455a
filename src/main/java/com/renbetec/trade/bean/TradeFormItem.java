/*
 * Mutable list item carrying an amount, a price, three scale values, an enabled flag and an action
 * listener, rendered by the binder named in getViewHandlerName. Every field is set from outside
 * through setters, and reset zeroes only the two numeric values.
 */
package com.renbetec.trade.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.trade.adapter.TradeDepthBinder;
import com.renbetec.trade.listener.OnItemActionListener;

public class TradeFormItem implements ViewHandlerNameProvider{

    /**
     * amount and price are doubles, so values such as 0.1 are held as binary approximations.
     */
    private double amount;
    private double price;
    private int scale;
    private int priceScale;
    private int amountScale;
    private boolean enabled;

    /**
     * Reads null until setListener is called; the listener interface receives the whole item.
     */
    private OnItemActionListener listener;

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public OnItemActionListener getListener() {
        return listener;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public int getAmountScale() {
        return amountScale;
    }

    public void setAmountScale(int amountScale) {
        this.amountScale = amountScale;
    }

    public int getPriceScale() {
        return priceScale;
    }

    public void setPriceScale(int priceScale) {
        this.priceScale = priceScale;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getViewHandlerName() {
        return TradeDepthBinder.class.getName();
    }

    /**
     * Leaves scales, enabled and listener untouched, so one item can be cleared and reused with
     * its formatting intact.
     */
    public void reset() {
        price = 0D;
        amount = 0D;
    }
}
