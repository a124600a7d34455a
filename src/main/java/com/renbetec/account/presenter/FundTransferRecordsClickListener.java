/*
 * Click listener bound to one AccountPresenter at creation that forwards each click and its view
 * to the presenter's fund transfer records handler.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class FundTransferRecordsClickListener implements View.OnClickListener {

    private final AccountPresenter presenter;

    private FundTransferRecordsClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AccountPresenter presenter) {
        return new FundTransferRecordsClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onClickFundTransferRecords(view);
    }
}
