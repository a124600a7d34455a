package com.renbetec.homemarket.callbacks;

import com.renbetec.entity.ExchangeCodes;

import rx.functions.Func2;

/**
 * Two-argument Rx function whose result comes from ExchangeCodesRepository.compareByTag; one
 * stateless instance is shared.
 */
final class ExchangeCodesComparator implements Func2 {
    private static final ExchangeCodesComparator INSTANCE = new ExchangeCodesComparator();

    private ExchangeCodesComparator() {
    }

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object first, Object second) {
        return ExchangeCodesRepository.compareByTag((ExchangeCodes) first, (ExchangeCodes) second);
    }
}
