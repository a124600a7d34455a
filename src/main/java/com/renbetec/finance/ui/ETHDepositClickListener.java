/*
 * Click listener that forwards each click, with the clicked view, to the held ETHDepositAct's
 * openRecords; the activity stays referenced while the listener is attached.
 */
package com.renbetec.finance.ui;

import android.view.View;

final class ETHDepositClickListener implements View.OnClickListener {

    private final ETHDepositAct activity;

    private ETHDepositClickListener(ETHDepositAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ETHDepositAct activity) {
        return new ETHDepositClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openRecords(v);
    }

}
