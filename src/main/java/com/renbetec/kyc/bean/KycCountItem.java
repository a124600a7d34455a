/*
 * Carries a single index for a list row and names KycCountBinder as its view handler, which
 * formats that index into a counter label.
 */
package com.renbetec.kyc.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.kyc.viewhandler.KycCountBinder;

public class KycCountItem implements ViewHandlerNameProvider {
    private int index;

    public KycCountItem(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String getViewHandlerName() {
        return KycCountBinder.class.getName();
    }
}
