/*
 * Entry point for the scheduler transformers: a null lifecycle host gives SchedulerTransformer,
 * with no lifecycle cut-off, a non-null host gives LifecycleTransformer, and ioToComputation
 * returns the shared IO-to-computation instance.
 */
package com.renbetec.utils;

import com.renbetec.app.LifecycleHost;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class RxUtils {

    public static <T> Observable.Transformer<T, T> bindToLifecycleIo(LifecycleHost lifecycleProvider) {
        return bindToLifecycle(lifecycleProvider, Schedulers.io());
    }

    public static <T> Observable.Transformer<T, T> bindToLifecycle(LifecycleHost lifecycleProvider, Scheduler scheduler) {
        return lifecycleProvider == null ? SchedulerTransformer.ofScheduler(scheduler) : LifecycleTransformer.ofSchedulerAndLifecycle(scheduler, lifecycleProvider);
    }

    public static <T> Observable.Transformer<T, T> ioToComputation() {
        return IoComputationTransformer.getInstance();
    }
}
