/*
 * Forwards each click on the view it is attached to into IndexPresenter.onTradeClick with that
 * view; instances come only from create.
 */
package com.renbetec.index.presenter;

import android.view.View;

final class TradeClickListener implements View.OnClickListener {

    private final IndexPresenter presenter;

    private TradeClickListener(IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(IndexPresenter presenter) {
        return new TradeClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onTradeClick(v);
    }
}
