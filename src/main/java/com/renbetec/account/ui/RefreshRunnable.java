/*
 * Wraps a UserChargeActivity so that its openHelpPage method can be posted or scheduled as a
 * Runnable. The static factory is the only way to build one.
 */
package com.renbetec.account.ui;

final class RefreshRunnable implements Runnable {
    private final UserChargeActivity activity;

    private RefreshRunnable(UserChargeActivity activity) {
        this.activity = activity;
    }

    public static Runnable forActivity(UserChargeActivity activity) {
        return new RefreshRunnable(activity);
    }

    public void run() {
        this.activity.openHelpPage();
    }
}
