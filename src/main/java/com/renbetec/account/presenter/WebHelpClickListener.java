/*
 * Click listener bound to one AccountPresenter at creation that forwards each click and its view
 * to the presenter's web help handler.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class WebHelpClickListener implements View.OnClickListener {

    private final AccountPresenter presenter;

    private WebHelpClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AccountPresenter presenter) {
        return new WebHelpClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onClickWebHelp(view);
    }
}
