package com.renbetec.trade.order;

import rx.Observable;
import java.util.List;

import rx.functions.Func1;

/**
 * Stateless shared Func1 that emits the items of each List one by one.
 */
final class ExchangeListMapper implements Func1 {

    private static final ExchangeListMapper INSTANCE = new ExchangeListMapper();

    private ExchangeListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return Observable.from((List) o);
    }
}
