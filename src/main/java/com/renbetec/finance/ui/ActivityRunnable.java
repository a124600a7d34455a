package com.renbetec.finance.ui;

import android.app.Activity;

/**
 * Holds an activity and opens the transfer page from it when run. The activity stays referenced
 * until this runnable is dropped.
 */
final class ActivityRunnable implements Runnable {

    private final Activity activity;

    private ActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(Activity activity) {
        return new ActivityRunnable(activity);
    }

    @Override
    public void run() {
        AccountAssetTransferActivity.TransferTarget.openTransferPage(activity);
    }

}
