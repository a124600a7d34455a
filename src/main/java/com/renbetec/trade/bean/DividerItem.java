/*
 * Data-free marker item whose only behavior is to report PlaceholderBinder's class name as its
 * view handler name.
 */
package com.renbetec.trade.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.trade.adapter.PlaceholderBinder;

public class DividerItem implements ViewHandlerNameProvider {

    @Override
    public String getViewHandlerName() {
        return PlaceholderBinder.class.getName();
    }
}
