/*
 * Data-free marker item that reports LoginPromptBinder's class name as the view handler for
 * rendering it.
 */
package com.renbetec.trade.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.trade.adapter.LoginPromptBinder;

public class FooterItem implements ViewHandlerNameProvider {
    @Override
    public String getViewHandlerName() {
        return LoginPromptBinder.class.getName();
    }
}
