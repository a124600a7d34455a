/*
 * Raw-typed singleton function that casts each element to FinanceRecordItem and returns its id. An
 * element of any other type fails with ClassCastException.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.FinanceRecordItem;

import rx.functions.Func1;

final class FinanceRecordItemMapper implements Func1 {
    public static Func1 getInstance() {
        return INSTANCE;
    }

    private FinanceRecordItemMapper() {

    }

    private static final FinanceRecordItemMapper INSTANCE = new FinanceRecordItemMapper();

    @Override public Object call(Object o) {
        return ((FinanceRecordItem) o).getId();
    }
}
