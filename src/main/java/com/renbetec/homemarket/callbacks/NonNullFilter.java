/*
 * A singleton predicate that accepts a HomeExchangeCodes only when it is non-null. fetchHomeCodes
 * uses it with takeFirst so that a missing cached entry is skipped and the network result is taken
 * instead.
 */
package com.renbetec.homemarket.callbacks;

import com.renbetec.entity.HomeExchangeCodes;

import rx.functions.Func1;

/**
 * Accepts only non-null {@link HomeExchangeCodes}.
 */

final class NonNullFilter implements Func1<HomeExchangeCodes, Boolean> {

    private static final NonNullFilter INSTANCE = new NonNullFilter();

    private NonNullFilter() {
        super();
    }

    public static Func1<HomeExchangeCodes, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(HomeExchangeCodes homeExchangeCodes) {
        return homeExchangeCodes != null;
    }
}
