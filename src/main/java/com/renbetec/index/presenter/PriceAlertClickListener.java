/*
 * Forwards each click on the view it is attached to into IndexPresenter.onPriceAlertClick with
 * that view; instances come only from create.
 */
package com.renbetec.index.presenter;

import android.view.View;

final class PriceAlertClickListener implements View.OnClickListener {

    private final IndexPresenter presenter;

    private PriceAlertClickListener(IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(IndexPresenter presenter) {
        return new PriceAlertClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onPriceAlertClick(v);
    }
}
