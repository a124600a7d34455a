/*
 * RxJava error callback that keeps a flag fixed at creation and passes it, with each emitted
 * Throwable, to the presenter's balance error handler.
 */
package com.renbetec.account.presenter;

import rx.functions.Action1;

final class BalanceErrorAction implements Action1 {

    private final AccountPresenter presenter;
    private final boolean enabled;

    private BalanceErrorAction(AccountPresenter presenter, boolean enabled) {
        this.presenter = presenter;
        this.enabled = enabled;
    }

    public static Action1 create(AccountPresenter presenter, boolean enabled) {
        return new BalanceErrorAction(presenter, enabled);
    }

    @Override
    public void call(Object error) {
        // A value that is not a Throwable fails this cast.
        presenter.onBalanceError(enabled, (Throwable) error);
    }
}
