/*
 * Forwards each click on the view it is attached to into IndexPresenter.onCustomerServiceClick
 * with that view; instances come only from create.
 */
package com.renbetec.index.presenter;

import android.view.View;

final class CustomerServiceClickListener implements View.OnClickListener {

    private final IndexPresenter presenter;

    private CustomerServiceClickListener(IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(IndexPresenter presenter) {
        return new CustomerServiceClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onCustomerServiceClick(v);
    }
}
