/*
 * Holds a numbered option together with whether it is checked. It routes its rendering to
 * KycOptionItemBinder by returning that class's name as its view-handler name.
 */
package com.renbetec.kyc.bean;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.kyc.ui.KycOptionItemBinder;

public class KycCheckedItem implements ViewHandlerNameProvider {
    private int index;
    private boolean checked;

    public KycCheckedItem(int index, boolean checked) {
        this.index = index;
        this.checked = checked;
    }

    public int getIndex() {
        return index;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only the checked flag is mutable, so a screen can flip the selection in place while the
     * index stays fixed from construction.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getViewHandlerName() {
        return KycOptionItemBinder.class.getName();
    }
}
