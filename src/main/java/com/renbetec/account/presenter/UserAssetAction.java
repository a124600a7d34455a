package com.renbetec.account.presenter;

import com.renbetec.trade.bean.UserAsset;

import rx.functions.Action1;

final class UserAssetAction implements Action1 {

    private final AssetDetailsPresenter presenter;

    private UserAssetAction(AssetDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AssetDetailsPresenter presenter) {
        return new UserAssetAction(presenter);
    }

    @Override
    public void call(Object obj) {
        presenter.onLoanLoaded((UserAsset) obj);
    }
}
