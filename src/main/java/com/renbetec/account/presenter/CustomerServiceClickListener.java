/*
 * Click listener bound to one AccountPresenter at creation that forwards each click and its view
 * to the presenter's customer service handler.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class CustomerServiceClickListener implements View.OnClickListener {

    private final AccountPresenter presenter;

    private CustomerServiceClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AccountPresenter presenter) {
        return new CustomerServiceClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onClickCustomerService(view);
    }
}
