/*
 * Rx callback that casts whatever it receives to a raw List and hands it to the kline activity's
 * updateChart. An argument that is not a List throws ClassCastException.
 */
package com.renbetec.market;

import java.util.List;

import rx.functions.Action1;

final class KlineDataAction implements Action1 {
    private final AbstractKlineActivity activity;

    private KlineDataAction(AbstractKlineActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AbstractKlineActivity activity) {
        return new KlineDataAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.updateChart((List) arg);
    }
}
