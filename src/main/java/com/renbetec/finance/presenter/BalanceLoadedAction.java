/*
 * Subscriber callback that forwards the loaded balance string to
 * EthAddressQrPresenter.onBalanceLoaded, which passes it on to the view.
 */
package com.renbetec.finance.presenter;

import rx.functions.Action1;

final class BalanceLoadedAction implements Action1<String> {
    private final EthAddressQrPresenter presenter;

    public static Action1<String> create(EthAddressQrPresenter presenter) {
        return new BalanceLoadedAction(presenter);
    }

    private BalanceLoadedAction(EthAddressQrPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void call(String s) {
        presenter.onBalanceLoaded(s);
    }
}
