package com.renbetec.homemarket.callbacks;

import com.renbetec.entity.ExchangeCodes;

import rx.functions.Func1;

/**
 * Rx filter predicate; an item passes only when ExchangeCodesRepository.isNotBtcUsd returns true
 * for it.
 */
final class ExchangeCodesFilter implements Func1 {
    private static final ExchangeCodesFilter INSTANCE = new ExchangeCodesFilter();

    private ExchangeCodesFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object codes) {
        return ExchangeCodesRepository.isNotBtcUsd((ExchangeCodes) codes);
    }
}
