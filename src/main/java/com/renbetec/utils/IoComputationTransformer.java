/*
 * Shared stateless transformer that subscribes to the source on the IO scheduler and delivers
 * items on the computation scheduler, so results never arrive on the main thread.
 */
package com.renbetec.utils;

import rx.Observable;
import rx.schedulers.Schedulers;

final class IoComputationTransformer<T> implements Observable.Transformer<T, T> {
    private static final IoComputationTransformer INSTANCE = new IoComputationTransformer<>();

    private IoComputationTransformer() {
    }

    public static Observable.Transformer getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<T> call(Observable<T> sourceObservable) {
        return sourceObservable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
    }
}
