/*
 * Runnable that calls FastTradeActivity.openHelpPage later; the activity's sell action passes it
 * to KycStatusManager.runIfVerified.
 */
package com.renbetec.fasttrade.ui;

final class HelpPageTask implements Runnable {

    private final FastTradeActivity activity;

    private HelpPageTask(FastTradeActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(FastTradeActivity activity) {
        return new HelpPageTask(activity);
    }

    @Override
    public void run() {
        activity.openHelpPage();
    }
}
