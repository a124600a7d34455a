/*
 * Wraps another ResponseCallback so that start, success, error and complete events reach it only
 * while the given view is non-null and reports itself active, so late network results are dropped
 * once the screen is gone. Cache lookups pass straight through whatever the view state. Instances
 * come only from the static create method because the constructor is private.
 */
package com.renbetec.baselib.network.callback;

import android.os.Handler;

import com.renbetec.baselib.mvp.IView;

/**
 * Forwards callbacks only while the attached view is still active.
 */
public class LifecycleResponseCallback<T> implements ResponseCallback<T> {

    private IView presenter;
    private ResponseCallback<T> callback;

    private LifecycleResponseCallback(IView presenter, ResponseCallback<T> responseCallback) {
        this.presenter = presenter;
        this.callback = responseCallback;
    }

    @Override
    public void onStart() {
        if (presenter != null && presenter.isActive()) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(T t) {
        if (presenter != null && presenter.isActive()) {
            callback.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (presenter != null && presenter.isActive()) {
            callback.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (presenter != null && presenter.isActive()) {
            callback.onComplete();
        }
    }

    /**
     * No active check here, so the wrapped callback's cache read still runs after the view has
     * become inactive.
     */
    @Override
    public T fromCache(Handler handler, String s, Class<T> clazz) {
        return callback.fromCache(handler, s, clazz);
    }

    public static final <C> ResponseCallback create(IView presenter,
                ResponseCallback<C> callback) {
        return new LifecycleResponseCallback<>(presenter, callback);
    }
}
