/*
 * RxJava success callback that pairs a flag fixed at creation with each emitted String and
 * forwards both to the presenter's net-asset loaded handler.
 */
package com.renbetec.account.presenter;

import rx.functions.Action1;

final class AccountStringAction implements Action1 {

    private final AccountPresenter presenter;
    private final boolean enabled;

    private AccountStringAction(AccountPresenter presenter, boolean enabled) {
        this.presenter = presenter;
        this.enabled = enabled;
    }

    public static Action1 create(AccountPresenter presenter, boolean enabled) {
        return new AccountStringAction(presenter, enabled);
    }

    @Override
    public void call(Object netAsset) {
        // A value that is not a String fails this cast.
        presenter.onNetAssetLoaded(enabled, (String) netAsset);
    }
}
