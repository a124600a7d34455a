/*
 * Shared stateless predicate that accepts an integer code only when it is 5, 7 or 9; a null code
 * throws when unboxed.
 */
package com.renbetec.utils;

import rx.functions.Func1;

final class RefreshTypeFilter implements Func1<Integer, Boolean> {
    private static final RefreshTypeFilter INSTANCE = new RefreshTypeFilter();

    private RefreshTypeFilter() { }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    // Lifecycle event codes that end the subscription
    @Override
    public Boolean call(Integer type) {
        return type == 5 || type == 7 || type == 9;
    }
}
