/*
 * Forwards each click on the view it is attached to into IndexPresenter.onQuickTradeClick with
 * that view; instances come only from create.
 */
package com.renbetec.index.presenter;

import android.view.View;

final class QuickTradeClickListener implements View.OnClickListener {

    private final IndexPresenter presenter;

    private QuickTradeClickListener(IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(IndexPresenter presenter) {
        return new QuickTradeClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onQuickTradeClick(v);
    }
}
