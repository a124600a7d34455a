/*
 * Adapts the delete-click callback of an address row to the presenter. Each click hands the
 * clicked address to VirtualAddressPresenter.deleteAddress, which sends the delete request and
 * reloads the list.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.adapter.VirtualAddressHandler.OnDeleteClickListener;

final class AddressDeleteListener implements OnDeleteClickListener {

    private final VirtualAddressPresenter presenter;

    public static OnDeleteClickListener create(VirtualAddressPresenter presenter) {
        return new AddressDeleteListener(presenter);
    }

    private AddressDeleteListener(VirtualAddressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void onDeleteClick(VirtualAddressInfo vInfo) {
        presenter.deleteAddress(vInfo);
    }
}
