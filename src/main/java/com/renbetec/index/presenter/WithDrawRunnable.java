/*
 * A Runnable that holds an Activity given at creation and, when run, passes it to
 * IndexPresenter.WithDrawTarget.openWithDrawPage.
 */
package com.renbetec.index.presenter;

import android.app.Activity;

final class WithDrawRunnable implements Runnable {

    private final Activity activity;

    private WithDrawRunnable(Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(Activity activity) {
        return new WithDrawRunnable(activity);
    }

    @Override
    public void run() {
        IndexPresenter.WithDrawTarget.openWithDrawPage(activity);
    }
}
