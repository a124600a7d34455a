/*
 * RxJava success callback that keeps a flag fixed at creation and passes it, with each emitted
 * item cast to BalanceDataEx, to the presenter's balance loaded handler.
 */
package com.renbetec.account.presenter;

import com.renbetec.account.entity.BalanceDataEx;

import rx.functions.Action1;

final class BalanceUpdateAction implements Action1 {

    private final AccountPresenter presenter;
    private final boolean enabled;

    private BalanceUpdateAction(AccountPresenter presenter, boolean enabled) {
        this.presenter = presenter;
        this.enabled = enabled;
    }

    public static Action1 create(AccountPresenter presenter, boolean enabled) {
        return new BalanceUpdateAction(presenter, enabled);
    }

    @Override
    public void call(Object balance) {
        // A value of any other type fails this cast.
        presenter.onBalanceLoaded(enabled, (BalanceDataEx) balance);
    }
}
