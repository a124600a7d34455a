package com.renbetec.trade.order;

import rx.functions.Func1;

/**
 * Stateless shared Func1 that hands each Integer to AccountAssetManager.access$4200.
 */
final class IntegerMapper implements Func1 {

    private static final IntegerMapper INSTANCE = new IntegerMapper();

    private IntegerMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return AccountAssetManager.access$4200((Integer) o);
    }
}
