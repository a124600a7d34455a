/*
 * Adapts CurrentOrderCache.fetchOrders to an RxJava OnSubscribe, so the cache lookup runs when the
 * chain in doRequest subscribes rather than when it is built. The request arguments are captured
 * in final fields and passed unchanged, with the subscriber, on every call, so each subscription
 * re-reads the cache as it stands at that moment.
 */
package com.renbetec.trade.order;

import com.renbetec.trade.bean.CurrentOrderResponse;

import rx.Observable;
import rx.Subscriber;

final class FetchOnSubscribe implements Observable.OnSubscribe<CurrentOrderResponse> {
    private final CurrentOrderCache owner;
    private final String symbol;
    private final int type;
    private final boolean ignoreCache;
    private final String cacheKey;
    private final int page;

    private FetchOnSubscribe(CurrentOrderCache owner, String symbol, int type, boolean ignoreCache, String cacheKey, int page) {
        this.owner = owner;
        this.symbol = symbol;
        this.type = type;
        this.ignoreCache = ignoreCache;
        this.cacheKey = cacheKey;
        this.page = page;
    }

    public static Observable.OnSubscribe<CurrentOrderResponse> create(CurrentOrderCache owner, String symbol, int type, boolean ignoreCache, String cacheKey, int page) {
        return new FetchOnSubscribe(owner, symbol, type, ignoreCache, cacheKey, page);
    }

    @Override public void call(Subscriber<? super CurrentOrderResponse> subscriber) {
        owner.fetchOrders(symbol, type, ignoreCache, cacheKey, page, subscriber);
    }
}
