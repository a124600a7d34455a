/*
 * Forwards each click on the view it is attached to into IndexPresenter.onEthTradeClick with that
 * view; instances come only from create.
 */
package com.renbetec.index.presenter;

import android.view.View;

final class EthTradeClickListener implements View.OnClickListener {

    private final IndexPresenter presenter;

    private EthTradeClickListener(IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(IndexPresenter presenter) {
        return new EthTradeClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onEthTradeClick(v);
    }
}
