/*
 * Click listener bound to one AccountPresenter at creation that forwards each click and its view
 * to the presenter's asset overview handler.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class AssetOverviewClickListener implements View.OnClickListener {

    private final AccountPresenter presenter;

    private AssetOverviewClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AccountPresenter presenter) {
        return new AssetOverviewClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onClickAssetOverview(view);
    }
}
