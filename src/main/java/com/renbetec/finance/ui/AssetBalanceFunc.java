/*
 * Shared stateless Func2 that casts its two untyped arguments, a UserAsset then a
 * BalanceQueryData, and returns TransferTarget.hasPositiveBalance for them; swapped or other
 * argument types throw ClassCastException.
 */
package com.renbetec.finance.ui;

import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.trade.bean.UserAsset;

import rx.functions.Func2;

final class AssetBalanceFunc implements Func2 {

    private static final AssetBalanceFunc instance = new AssetBalanceFunc();

    private AssetBalanceFunc() {

    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object userAsset, Object balanceQueryData) {
        return AccountAssetTransferActivity.TransferTarget.hasPositiveBalance((UserAsset) userAsset, (BalanceQueryData) balanceQueryData);
    }
}
