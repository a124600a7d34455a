/*
 * Subscriber callback that hands the address-and-bitmap list built by buildAddressWithQr to
 * EthAddressQrPresenter.showAddressWithQr, which unpacks it by index for the view.
 */
package com.renbetec.finance.presenter;

import java.util.List;

import rx.functions.Action1;

final class ShowQrAction implements Action1<List> {
    private final EthAddressQrPresenter presenter;

    public static Action1<List> create(EthAddressQrPresenter presenter) {
        return new ShowQrAction(presenter);
    }

    private ShowQrAction(EthAddressQrPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void call(List s) {
        presenter.showAddressWithQr(s);
    }
}
