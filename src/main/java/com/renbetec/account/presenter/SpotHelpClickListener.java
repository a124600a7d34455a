package com.renbetec.account.presenter;

import android.view.View;

/**
 * Sends each click, with its view, to presenter.onClickSpotHelp. Instances come only from create.
 */
final class SpotHelpClickListener implements View.OnClickListener {

    private final AccountPresenter presenter;

    private SpotHelpClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AccountPresenter presenter) {
        return new SpotHelpClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onClickSpotHelp(view);
    }
}
