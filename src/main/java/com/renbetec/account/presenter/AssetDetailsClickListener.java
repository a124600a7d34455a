/*
 * Click listener holding one AccountPresenter that forwards every click, with the clicked view, to
 * the presenter's asset details handler.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class AssetDetailsClickListener implements View.OnClickListener {

    private final AccountPresenter presenter;

    private AssetDetailsClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AccountPresenter presenter) {
        return new AssetDetailsClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onClickAssetDetails(view);
    }
}
