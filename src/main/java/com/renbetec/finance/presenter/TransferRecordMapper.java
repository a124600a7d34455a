/*
 * Works as a predicate. It returns Boolean true when an item's transaction id equals the id fixed
 * at creation, so it can filter a record stream down to one transaction.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.FinanceRecordItem;

import rx.functions.Func1;

final class TransferRecordMapper implements Func1 {

    private final long id;

    private TransferRecordMapper(long id) {
        this.id = id;
    }

    public static Func1 create(long id) {
        return new TransferRecordMapper(id);
    }

    @Override
    public Object call(Object financeRecordItem) {
        return ((FinanceRecordItem) financeRecordItem).getTransactionId() == id;
    }
}
