/*
 * Rx callback that casts its argument to a raw List and passes it to the market activity's
 * showExchangePopup. A non-List argument throws ClassCastException.
 */
package com.renbetec.market;

import java.util.List;

import rx.functions.Action1;

final class MarketInfoDataAction implements Action1 {
    private final MarketInfoActivity activity;

    private MarketInfoDataAction(MarketInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(MarketInfoActivity activity) {
        return new MarketInfoDataAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.showExchangePopup((List) arg);
    }
}
