/*
 * An Rx Action1 that casts each emitted object to a List and passes it to
 * TradePresenter.loadHomeExchangeCodes; a non-List emission throws ClassCastException at the cast.
 */
package com.renbetec.trade.presenter;

import java.util.List;

import rx.functions.Action1;

final class TradeListCallback implements Action1 {
    private final TradePresenter presenter;

    private TradeListCallback(final TradePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(final TradePresenter presenter) {
        return new TradeListCallback(presenter);
    }

    @Override
    public void call(final Object obj) {
        presenter.loadHomeExchangeCodes((List) obj);
    }
}
