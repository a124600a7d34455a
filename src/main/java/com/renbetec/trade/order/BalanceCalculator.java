/*
 * Func1 that passes each BalanceQueryData to the captured AccountAssetManager's setSpotBalance and
 * emits that call's result.
 */
package com.renbetec.trade.order;

import com.renbetec.account.entity.BalanceQueryData;

import rx.functions.Func1;

final class BalanceCalculator implements Func1 {

    private final AccountAssetManager loader;

    private BalanceCalculator(AccountAssetManager loader) {
        this.loader = loader;
    }

    public static Func1 of(AccountAssetManager loader) {
        return new BalanceCalculator(loader);
    }

    @Override
    public Object call(Object o) {
        // Input that is not a BalanceQueryData throws a ClassCastException here.
        return loader.setSpotBalance((BalanceQueryData) o);
    }
}
