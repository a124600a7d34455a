/*
 * An untyped Action1 that casts each emitted value to a raw List and hands it to the presenter's
 * updateAddresses. The private constructor means instances come only from create.
 */
package com.renbetec.finance.presenter;

import java.util.List;

import rx.functions.Action1;

final class AddressListAction implements Action1 {

    private final VirtualAddressPresenter presenter;

    private AddressListAction(VirtualAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VirtualAddressPresenter presenter) {
        return new AddressListAction(presenter);
    }

    @Override
    public void call(Object virtualAddressInfos) {
        presenter.updateAddresses((List) virtualAddressInfos);
    }

}
