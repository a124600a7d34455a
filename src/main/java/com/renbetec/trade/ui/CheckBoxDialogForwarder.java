/*
 * Turns a dialog button click into a call to the static TradeSpotFragment.onConfirmDialogClick,
 * passing the callback and check box captured at creation together with the dialog and the pressed
 * button's id.
 */
package com.renbetec.trade.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class CheckBoxDialogForwarder implements DialogInterface.OnClickListener {
    private final TradeSpotFragment.ConfirmCallback callback;
    private final CheckBox checkBox;

    private CheckBoxDialogForwarder(TradeSpotFragment.ConfirmCallback callback, CheckBox checkBox) {
        this.callback = callback;
        this.checkBox = checkBox;
    }

    /**
     * Both captured references stay reachable for as long as the listener is held.
     */
    public static DialogInterface.OnClickListener of(TradeSpotFragment.ConfirmCallback callback, CheckBox checkBox) {
        return new CheckBoxDialogForwarder(callback, checkBox);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeSpotFragment.onConfirmDialogClick(callback, checkBox, dialog, which);
    }
}
