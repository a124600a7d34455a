/*
 * Func1 that hands each List, unchecked as a raw List, to the captured AccountAssetManager's
 * cacheAccounts and emits whatever that returns.
 */
package com.renbetec.trade.order;

import java.util.List;

import rx.functions.Func1;

final class OrderListMapper implements Func1 {

    private final AccountAssetManager loader;

    private OrderListMapper(AccountAssetManager loader) {
        this.loader = loader;
    }

    public static Func1 of(AccountAssetManager loader) {
        return new OrderListMapper(loader);
    }

    @Override
    public Object call(Object obj) {
        return loader.cacheAccounts((List) obj);
    }
}
