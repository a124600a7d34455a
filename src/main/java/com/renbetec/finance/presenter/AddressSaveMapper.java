/*
 * An untyped Func1 that casts each emitted value to VirtualAddressInfo and returns the result of
 * the presenter's decorateAddress. Inputs of any other type fail with ClassCastException.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.VirtualAddressInfo;

import rx.functions.Func1;

final class AddressSaveMapper implements Func1 {

    private final VirtualAddressPresenter presenter;

    private AddressSaveMapper(VirtualAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(VirtualAddressPresenter presenter) {
        return new AddressSaveMapper(presenter);
    }

    @Override
    public Object call(Object virtualAddressInfo) {
        return presenter.decorateAddress((VirtualAddressInfo) virtualAddressInfo);
    }
}
