/*
 * Stateless shared predicate that accepts any non-null response. Used with takeFirst in doRequest,
 * it skips the null the cache step emits on a miss.
 */
package com.renbetec.trade.order;

import com.renbetec.trade.bean.CurrentOrderResponse;

import rx.functions.Func1;

final class NonNullFilter implements Func1<CurrentOrderResponse, Boolean> {
    private static final NonNullFilter INSTANCE = new NonNullFilter();

    private NonNullFilter() {
    }

    public static Func1<CurrentOrderResponse, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override public Boolean call(CurrentOrderResponse in) {
        return in != null;
    }
}
