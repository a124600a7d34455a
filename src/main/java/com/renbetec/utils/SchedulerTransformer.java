/*
 * Transformer that subscribes to the source on the given scheduler and delivers every item and
 * terminal event on the Android main thread, with no lifecycle checks; RxUtils chooses it when no
 * lifecycle host is given.
 */
package com.renbetec.utils;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

final class SchedulerTransformer<T> implements Observable.Transformer<T, T> {
    private final Scheduler scheduler;

    private SchedulerTransformer(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static Observable.Transformer ofScheduler(Scheduler scheduler) {
        return new SchedulerTransformer(scheduler);
    }

    @Override
    public Observable<T> call(Observable<T> sourceObservable) {
        return sourceObservable
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
