/*
 * A Runnable that holds an Activity given at creation and, when run, passes it to
 * IndexPresenter.ChargeCoinTarget.openChargeCoinPage.
 */
package com.renbetec.index.presenter;

import android.app.Activity;

final class ChargeCoinRunnable implements Runnable {

    private final Activity activity;

    private ChargeCoinRunnable(Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(Activity activity) {
        return new ChargeCoinRunnable(activity);
    }

    @Override
    public void run() {
        IndexPresenter.ChargeCoinTarget.openChargeCoinPage(activity);
    }
}
