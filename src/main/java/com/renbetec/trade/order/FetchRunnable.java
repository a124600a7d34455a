/*
 * Packages one doRequest call as a Runnable so requestOrders can hand it to the application
 * executor. doRequest may block waiting for an earlier load, so that wait happens on the executor
 * thread instead of the caller's. The arguments are captured once and passed back in a different
 * parameter order.
 */
package com.renbetec.trade.order;

import com.renbetec.network.callback.ApiCallback;

final class FetchRunnable implements Runnable {
    private final CurrentOrderCache owner;
    private final String symbol;
    private final int type;
    private final boolean ignoreCache;
    private final int page;
    private final ApiCallback callback;

    private FetchRunnable (CurrentOrderCache owner, String symbol, int type, boolean ignoreCache, int page, ApiCallback callback) {
        this.owner = owner;
        this.symbol = symbol;
        this.type = type;
        this.ignoreCache = ignoreCache;
        this.page = page;
        this.callback = callback;
    }

    public static Runnable create(CurrentOrderCache owner, String symbol, int type, boolean ignoreCache, int page, ApiCallback callback) {
        return new FetchRunnable(owner, symbol, type, ignoreCache, page, callback);
    }

    @Override public void run() {
        owner.doRequest(symbol, type, ignoreCache, page, callback);
    }
}
