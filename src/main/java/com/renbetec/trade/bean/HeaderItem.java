/*
 * Data-free marker item that reports SpacerBinder's class name as its view handler name.
 */
package com.renbetec.trade.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.trade.adapter.SpacerBinder;

public class HeaderItem implements ViewHandlerNameProvider {
    @Override
    public String getViewHandlerName() {
        return SpacerBinder.class.getName();
    }
}
