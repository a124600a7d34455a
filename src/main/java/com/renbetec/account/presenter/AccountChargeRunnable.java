package com.renbetec.account.presenter;

import android.app.Activity;

/**
 * Holds a reference to the activity until run, then passes it to ChargeCoinTarget.openUserCharge.
 */
final class AccountChargeRunnable implements Runnable {

    private final Activity activity;

    private AccountChargeRunnable(Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(Activity activity) {
        return new AccountChargeRunnable(activity);
    }

    @Override
    public void run() {
        AccountPresenter.ChargeCoinTarget.openUserCharge(activity);
    }
}
