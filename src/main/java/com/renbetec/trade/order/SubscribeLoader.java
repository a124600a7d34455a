/*
 * OnSubscribe that, for each new subscriber, asks the captured AccountAssetManager to emit its
 * cached account for the fixed symbol, so nothing runs until subscribe is called.
 */
package com.renbetec.trade.order;

import rx.Observable;
import rx.Subscriber;

final class SubscribeLoader implements Observable.OnSubscribe {

    private final AccountAssetManager loader;
    private final String symbol;

    private SubscribeLoader(AccountAssetManager loader, String symbol) {
        this.loader = loader;
        this.symbol = symbol;
    }

    public static Observable.OnSubscribe of(AccountAssetManager loader, String symbol) {
        return new SubscribeLoader(loader, symbol);
    }

    @Override
    public void call(Object o) {
        // Each subscription makes its own call with the same symbol.
        loader.emitCachedAccount(symbol, (Subscriber) o);
    }
}
