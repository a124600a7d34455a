/*
 * Click listener bound to one AccountPresenter at creation that forwards each click and its view
 * to the presenter's asset transfer handler.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class AssetTransferClickListener implements View.OnClickListener {

    private final AccountPresenter presenter;

    private AssetTransferClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AccountPresenter presenter) {
        return new AssetTransferClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onClickAssetTransfer(view);
    }
}
