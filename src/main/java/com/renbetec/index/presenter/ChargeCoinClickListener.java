/*
 * Forwards each click on the view it is attached to into IndexPresenter.onChargeCoinClick with
 * that view; instances come only from create.
 */
package com.renbetec.index.presenter;

import android.view.View;

final class ChargeCoinClickListener implements View.OnClickListener {

    private final IndexPresenter presenter;

    private ChargeCoinClickListener(IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(IndexPresenter presenter) {
        return new ChargeCoinClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onChargeCoinClick(v);
    }
}
