package com.renbetec.trade.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.trade.adapter.DelegateOrderViewHandler;

import java.io.Serializable;

/**
 * An open order. type "1"/"3" buys and "2"/"4" sells; order_time is in seconds; the amounts and
 * price are the server's strings. delegate handles the cancel button.
 */
public class DelegateOrderEntity implements ViewHandlerNameProvider, Serializable {
    private static final long serialVersionUID = -5140512879164460394L;
    public String id;
    public String type;
    public String order_time;
    public String order_price;
    public String order_amount;
    public String processed_amount;
    private transient DelegateOrderViewHandler.DelegateClickListener delegate;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getProcessed_amount() {
        return processed_amount;
    }

    public DelegateOrderViewHandler.DelegateClickListener getDelegate() {
        return delegate;
    }

    public void setDelegate(DelegateOrderViewHandler.DelegateClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getViewHandlerName() {
        return DelegateOrderViewHandler.class.getName();
    }
}
