/*
 * RxJava callback bound to an AssetDetailsPresenter that casts each emitted item to BalanceDataEx
 * and hands it to the presenter's showBalance.
 */
package com.renbetec.account.presenter;

import com.renbetec.account.entity.BalanceDataEx;

import rx.functions.Action1;

final class BalanceDataAction implements Action1 {

    private final AssetDetailsPresenter presenter;

    private BalanceDataAction(AssetDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AssetDetailsPresenter presenter) {
        return new BalanceDataAction(presenter);
    }

    @Override
    public void call(Object balance) {
        // Any other type fails this cast.
        presenter.showBalance((BalanceDataEx) balance);
    }
}
