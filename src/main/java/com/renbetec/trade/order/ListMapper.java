package com.renbetec.trade.order;

import java.util.List;

import rx.functions.Func1;

/**
 * Stateless shared Func1 telling whether each List holds more than one item.
 */
final class ListMapper implements Func1 {

    private static final ListMapper INSTANCE = new ListMapper();

    private ListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((List) o).size() > 1;
    }
}
