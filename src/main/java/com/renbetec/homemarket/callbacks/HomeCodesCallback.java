/*
 * Rx action bound to one ExchangeCodesRepository when created; each emitted value is cast to
 * HomeExchangeCodes and passed to saveHomeCodes.
 */
package com.renbetec.homemarket.callbacks;

import com.renbetec.entity.HomeExchangeCodes;

import rx.functions.Action1;

final class HomeCodesCallback implements Action1 {
    private final ExchangeCodesRepository presenter;

    private HomeCodesCallback(ExchangeCodesRepository presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(ExchangeCodesRepository presenter) {
        return new HomeCodesCallback(presenter);
    }

    @Override
    public void call(Object codes) {
        // A value of any other type fails this cast.
        this.presenter.saveHomeCodes((HomeExchangeCodes) codes);
    }
}
