/*
 * Maps an address string fetched from the server to the presenter's list of formatted address and
 * QR bitmap. In EthAddressQrPresenter this map follows observeOn(computation), so QR encoding runs
 * off the calling thread.
 */
package com.renbetec.finance.presenter;

import java.util.List;

import rx.functions.Func1;

final class AddressToQrMapper implements Func1<String, List> {

    public static Func1<String, List> create(EthAddressQrPresenter presenter) {
        return new AddressToQrMapper(presenter);
    }

    private final EthAddressQrPresenter presenter;

    private AddressToQrMapper(EthAddressQrPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public List call(String s) {
        return presenter.buildAddressWithQr(s);
    }
}
