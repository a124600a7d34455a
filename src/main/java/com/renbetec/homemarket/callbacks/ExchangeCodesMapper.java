package com.renbetec.homemarket.callbacks;

import com.renbetec.entity.ExchangeCodes;

import rx.functions.Func1;

/**
 * Shared stateless Rx mapper; each ExchangeCodes is mapped by
 * ExchangeCodesRepository.withDisplayName, and other input types fail the cast.
 */
final class ExchangeCodesMapper implements Func1 {
    private static final ExchangeCodesMapper INSTANCE = new ExchangeCodesMapper();

    private ExchangeCodesMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object codes) {
        return ExchangeCodesRepository.withDisplayName((ExchangeCodes) codes);
    }
}
