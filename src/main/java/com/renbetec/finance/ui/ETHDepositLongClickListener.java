/*
 * Long-click listener that delegates to the held ETHDepositAct's copyAddress and returns its
 * result, which tells Android whether the long press was consumed.
 */
package com.renbetec.finance.ui;

import android.view.View;

final class ETHDepositLongClickListener implements View.OnLongClickListener {

    private final ETHDepositAct activity;

    private ETHDepositLongClickListener(ETHDepositAct activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(ETHDepositAct activity) {
        return new ETHDepositLongClickListener(activity);
    }

    @Override
    public boolean onLongClick(View v) {
        return activity.copyAddress(v);
    }

}
