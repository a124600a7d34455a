/*
 * Shared stateless access callback that runs the static AccountPresenter.confirmCharge step once
 * AppLifecycleTracker reports access as accepted.
 */
package com.renbetec.account.presenter;

import com.renbetec.lifecycle.AppLifecycleTracker;

final class AccountConfirmMapper implements AppLifecycleTracker.AccessCallback {

    /**
     * One instance serves every caller because the callback holds no state.
     */
    private static final AccountConfirmMapper INSTANCE = new AccountConfirmMapper();

    private AccountConfirmMapper() {

    }

    public static AppLifecycleTracker.AccessCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAccepted() {
        AccountPresenter.confirmCharge();
    }
}
