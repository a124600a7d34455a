/*
 * RxJava mapping function that casts each emitted item to UserAsset and returns whatever the
 * presenter's parseUserAsset produces, typed only as Object.
 */
package com.renbetec.account.presenter;

import com.renbetec.trade.bean.UserAsset;

import rx.functions.Func1;

final class AssetMapper implements Func1 {

    private final AccountPresenter presenter;

    private AssetMapper(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(AccountPresenter presenter) {
        return new AssetMapper(presenter);
    }

    @Override
    public Object call(Object asset) {
        return presenter.parseUserAsset((UserAsset) asset);
    }
}
