/*
 * Predicate that returns true for any non-null argument without casting it, so it never throws on
 * other types.
 */
package com.renbetec.trade.order;

import com.renbetec.account.entity.BalanceQueryData;

import rx.functions.Func1;

/**
 * Stateless shared Func1 telling whether each BalanceQueryData is non-null.
 */
final class BalanceSumMapper implements Func1 {

    /**
     * A single instance is shared since call holds no state.
     */
    private static final BalanceSumMapper INSTANCE = new BalanceSumMapper();

    private BalanceSumMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return o != null;
    }
}
