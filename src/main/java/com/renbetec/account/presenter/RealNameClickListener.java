package com.renbetec.account.presenter;

import android.view.View;

/**
 * Sends each click, with its view, to presenter.onClickRealName. Instances come only from create.
 */
final class RealNameClickListener implements View.OnClickListener {

    private final AccountPresenter presenter;

    private RealNameClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AccountPresenter presenter) {
        return new RealNameClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onClickRealName(view);
    }
}
