/*
 * Binds an observable to a lifecycle host: work subscribes on the given scheduler, results arrive
 * on the Android main thread, the stream ends at the first lifecycle code RefreshTypeFilter
 * accepts, and items are dropped while the host is inactive.
 */
package com.renbetec.utils;

import com.renbetec.app.LifecycleHost;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

final class LifecycleTransformer<T> implements Observable.Transformer<T, T> {
    private final LifecycleHost lifecycleProvider;
    private final Scheduler scheduler;

    private LifecycleTransformer(Scheduler scheduler, LifecycleHost lifecycleProvider) {
        this.scheduler = scheduler;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static Observable.Transformer ofSchedulerAndLifecycle(Scheduler scheduler, LifecycleHost lifecycleProvider) {
        return new LifecycleTransformer(scheduler, lifecycleProvider);
    }

    @Override
    public Observable<T> call(Observable<T> sourceObservable) {
        // takeUntil and filter come after observeOn, so both checks run on the main thread;
        // take(1) means a single matching lifecycle code ends the stream.
        return sourceObservable
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifecycleProvider.getLifecycleSubject()
                        .filter(RefreshTypeFilter.getInstance())
                        .take(1)
                )
                .filter(LifecycleStateFilter.ofLifecycle(lifecycleProvider));
    }
}
