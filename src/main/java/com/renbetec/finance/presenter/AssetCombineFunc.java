/*
 * An untyped Func2 for combining two streams. The first argument is cast to UserAsset and the
 * second to BalanceQueryData, so the streams must be combined in that order; the presenter's
 * parseAvailable result is returned.
 */
package com.renbetec.finance.presenter;

import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.trade.bean.UserAsset;

import rx.functions.Func2;

final class AssetCombineFunc implements Func2 {

    private final AccountAssetTransferPresenter presenter;

    private AssetCombineFunc(AccountAssetTransferPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func2 create(AccountAssetTransferPresenter presenter) {
        return new AssetCombineFunc(presenter);
    }

    @Override
    public Object call(Object userAsset, Object balanceQueryData) {
        return presenter.parseAvailable((UserAsset) userAsset, (BalanceQueryData) balanceQueryData);
    }
}
