/*
 * Func1 that hands each UserAsset, with the symbol fixed at creation, to
 * AccountAssetManager.setUserAsset and emits whatever that returns.
 */
package com.renbetec.trade.order;

import com.renbetec.trade.bean.UserAsset;

import rx.functions.Func1;

final class AssetCombiner implements Func1 {

    private final AccountAssetManager loader;
    private final String symbol;

    private AssetCombiner(AccountAssetManager loader, String str) {
        this.loader = loader;
        this.symbol = str;
    }

    public static Func1 of(AccountAssetManager loader, String symbol) {
        return new AssetCombiner(loader, symbol);
    }

    @Override
    public Object call(Object o) {
        // Input that is not a UserAsset fails this cast with a ClassCastException.
        return loader.setUserAsset(symbol, (UserAsset) o);
    }
}
