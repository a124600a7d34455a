/*
 * Mutable list item holding a percent and a selected flag, rendered by the binder whose class name
 * getViewHandlerName returns.
 */
package com.renbetec.trade.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.trade.adapter.SideIndicatorBinder;

public class AmountSelectItem implements ViewHandlerNameProvider{

    private double percent;
    private boolean selected;

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getViewHandlerName() {
        return SideIndicatorBinder.class.getName();
    }

    /**
     * Zeroes only percent; selected keeps its value, so callers clear it separately.
     */
    public void reset() {
        percent = 0D;
    }

}
