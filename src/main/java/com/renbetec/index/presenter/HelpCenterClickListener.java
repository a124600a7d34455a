/*
 * Forwards each click on the view it is attached to into IndexPresenter.onHelpCenterClick with
 * that view; instances come only from create.
 */
package com.renbetec.index.presenter;

import android.view.View;

final class HelpCenterClickListener implements View.OnClickListener {

    private final IndexPresenter presenter;

    private HelpCenterClickListener(IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(IndexPresenter presenter) {
        return new HelpCenterClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onHelpCenterClick(v);
    }
}
