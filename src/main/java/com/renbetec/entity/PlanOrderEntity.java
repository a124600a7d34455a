package com.renbetec.entity;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.trade.adapter.PlanOrderBinder;

import java.io.Serializable;

/**
 * A plan (trigger) order. trade_type 1 buys, 2 sells; trigger_type 0 fires at or below, 1 at or
 * above the trigger price; order_type 0 is a limit, 1 a market order; created is in seconds.
 * trade_password is only kept for a resubmission and delegate handles the cancel button.
 */
public class PlanOrderEntity implements ViewHandlerNameProvider, Serializable {
    private static final long serialVersionUID = 8410357961752413316L;
    public int id;
    public String created;
    public int status;
    public int trade_type;
    public int trigger_type;
    public int order_type;
    public int plan_type;
    public String trigger_price;
    public String order_price;
    public String order_amount;
    public String trade_password;
    private transient PlanOrderBinder.DelegateListener delegate;

    public int getId() {
        return id;
    }

    public String getCreated() {
        return created;
    }

    public int getStatus() {
        return status;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    public int getTrigger_type() {
        return trigger_type;
    }

    public void setTrigger_type(int trigger_type) {
        this.trigger_type = trigger_type;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getPlan_type() {
        return plan_type;
    }

    public void setPlan_type(int plan_type) {
        this.plan_type = plan_type;
    }

    public String getTrigger_price() {
        return trigger_price;
    }

    public void setTrigger_price(String trigger_price) {
        this.trigger_price = trigger_price;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getTrade_password() {
        return trade_password;
    }

    public void setTrade_password(String trade_password) {
        this.trade_password = trade_password;
    }

    public PlanOrderBinder.DelegateListener getDelegate() {
        return delegate;
    }

    public void setDelegate(PlanOrderBinder.DelegateListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getViewHandlerName() {
        return PlanOrderBinder.class.getName();
    }
}
