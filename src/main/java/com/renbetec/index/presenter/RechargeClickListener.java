/*
 * Forwards each click on the view it is attached to into IndexPresenter.onRechargeClick with that
 * view; instances come only from create.
 */
package com.renbetec.index.presenter;

import android.view.View;

final class RechargeClickListener implements View.OnClickListener {

    private final IndexPresenter presenter;

    private RechargeClickListener(IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(IndexPresenter presenter) {
        return new RechargeClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onRechargeClick(v);
    }
}
