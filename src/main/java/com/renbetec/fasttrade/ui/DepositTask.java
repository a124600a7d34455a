/*
 * Runnable that calls FastTradeActivity.openDepositPage later; the activity's buy action passes it
 * to KycStatusManager.runIfVerified.
 */
package com.renbetec.fasttrade.ui;

final class DepositTask implements Runnable {

    private final FastTradeActivity activity;

    private DepositTask(FastTradeActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(FastTradeActivity activity) {
        return new DepositTask(activity);
    }

    @Override
    public void run() {
        activity.openDepositPage();
    }
}
