/*
 * RxJava callback that casts each emitted value to Integer and passes it to the presenter's asset
 * visibility update.
 */
package com.renbetec.account.presenter;

import rx.functions.Action1;

final class AccountIdAction implements Action1 {

    private final AccountPresenter presenter;

    private AccountIdAction(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AccountPresenter presenter) {
        return new AccountIdAction(presenter);
    }

    @Override
    public void call(Object id) {
        presenter.updateAssetVisibility((Integer) id);
    }
}
