/*
 * Predicate that ignores the item itself and passes it only while the lifecycle host reports
 * active; LifecycleTransformer uses it to drop items that arrive while the host is inactive.
 */
package com.renbetec.utils;

import com.renbetec.app.LifecycleHost;

import rx.functions.Func1;

final class LifecycleStateFilter<T> implements Func1<T, Boolean> {
    private final LifecycleHost lifecycleProvider;

    private LifecycleStateFilter(LifecycleHost lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }

    public static Func1 ofLifecycle(LifecycleHost lifecycleProvider) {
        return new LifecycleStateFilter(lifecycleProvider);
    }

    @Override
    public Boolean call(T t) {
        return lifecycleProvider.isActive();
    }
}
