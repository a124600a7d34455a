/*
 * RxJava error callback that keeps a flag fixed at creation and passes it, with each emitted
 * Throwable, to the presenter's net-asset error handler.
 */
package com.renbetec.account.presenter;

import rx.functions.Action1;

final class AccountErrorAction implements Action1 {

    private final AccountPresenter presenter;
    private final boolean enabled;

    private AccountErrorAction(AccountPresenter presenter, boolean enabled) {
        this.presenter = presenter;
        this.enabled = enabled;
    }

    public static Action1 create(AccountPresenter presenter, boolean enabled) {
        return new AccountErrorAction(presenter, enabled);
    }

    @Override
    public void call(Object error) {
        // A value that is not a Throwable fails this cast with ClassCastException.
        presenter.onNetAssetError(enabled, (Throwable) error);
    }
}
