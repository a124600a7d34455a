/*
 * A stateless Func1 shared as a single instance. It casts each emitted value to a raw List and
 * returns an Observable that emits the list's elements in order, for use with flatMap.
 */
package com.renbetec.finance.presenter;

import rx.Observable;
import java.util.List;

import rx.functions.Func1;

final class TransferRecordListMapper implements Func1 {

    private static final TransferRecordListMapper INSTANCE = new TransferRecordListMapper();

    private TransferRecordListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object accountTransferOrderData) {
        return Observable.from((List) accountTransferOrderData);
    }
}
