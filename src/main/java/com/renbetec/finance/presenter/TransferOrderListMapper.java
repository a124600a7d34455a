package com.renbetec.finance.presenter;

import java.util.List;

import rx.functions.Func1;

/**
 * It holds no state, so one instance is shared. It tells whether each emitted value is non-null.
 */
final class TransferOrderListMapper implements Func1 {

    private static final TransferOrderListMapper INSTANCE = new TransferOrderListMapper();

    private TransferOrderListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object accountTransferOrderData) {
        return accountTransferOrderData != null;
    }
}
