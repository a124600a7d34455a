/*
 * Click listener bound to one AccountPresenter at creation that forwards each click and its view
 * to the presenter's charge handler.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class ChargeClickListener implements View.OnClickListener {

    private final AccountPresenter presenter;

    private ChargeClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AccountPresenter presenter) {
        return new ChargeClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onClickCharge(view);
    }
}
