package com.renbetec.finance.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.finance.adapter.VirtualAddressHandler;

/**
 * A saved withdrawal address: level "default" or "security", alias and currency. isSelect and the
 * delete listener are screen state and are not sent.
 */
public class VirtualAddressInfo implements ViewHandlerNameProvider {
    public long id;
    public String address;
    public String alias;
    public String currency;
    public String level;
    private transient boolean isSelect;
    private transient VirtualAddressHandler.OnDeleteClickListener onDeleteClickListener;

    public long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public VirtualAddressHandler.OnDeleteClickListener getOnDeleteClickListener() {
        return onDeleteClickListener;
    }

    public void setOnDeleteClickListener(VirtualAddressHandler.OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public String getViewHandlerName() {
        return VirtualAddressHandler.class.getName();
    }
}
