package com.renbetec.homemarket.callbacks;

import rx.functions.Action1;

/**
 * One shared stateless instance; every Rx error goes to ExchangeCodesRepository.logError.
 */
final class ErrorCallback implements Action1 {
    private static final ErrorCallback INSTANCE = new ErrorCallback();

    private ErrorCallback() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object throwable) {
        ExchangeCodesRepository.logError((Throwable) throwable);
    }
}
