/*
 * A Runnable that holds an Activity given at creation and, when run, passes it to
 * IndexPresenter.ReChargeTarget.openRechargePage.
 */
package com.renbetec.index.presenter;

import android.app.Activity;

final class ReChargeRunnable implements Runnable {

    private final Activity activity;

    private ReChargeRunnable(Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(Activity activity) {
        return new ReChargeRunnable(activity);
    }

    @Override
    public void run() {
        IndexPresenter.ReChargeTarget.openRechargePage(activity);
    }
}
