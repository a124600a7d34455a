package com.renbetec.trade.order;

import com.renbetec.homemarket.bean.ExchangeResponse;

import rx.functions.Func1;

/**
 * Stateless shared Func1 mapping each ExchangeResponse to its list; other types fail the cast.
 */
final class ExchangeMapper implements Func1 {

    private static final ExchangeMapper INSTANCE = new ExchangeMapper();

    private ExchangeMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((ExchangeResponse) o).getList();
    }
}
