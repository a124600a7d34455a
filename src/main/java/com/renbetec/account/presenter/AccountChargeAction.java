/*
 * Shared stateless RxJava callback that forwards each emitted unread count to the static
 * AccountPresenter.onUnreadCountLoaded handler.
 */
package com.renbetec.account.presenter;

import rx.functions.Action1;

final class AccountChargeAction implements Action1 {

    private static final AccountChargeAction INSTANCE = new AccountChargeAction();


    private AccountChargeAction() {

    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object count) {
        // Any emitted value that is not an Integer fails this cast.
        AccountPresenter.onUnreadCountLoaded((Integer) count);
    }
}
