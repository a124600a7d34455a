/*
 * CallbackSubscriber that drives a loading indicator on a LifecycleHost. It calls showMessage with
 * empty strings on start and hideLoading in onFinally, which runs on both completion and error.
 * Both calls are skipped when the host is null or not active, so a screen that has gone away is
 * left alone.
 */
package com.renbetec.network.rx;

import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.task.Logger;
import com.renbetec.exceptions.APIStatusErrorException;

import rx.functions.Action1;

public class LoadingSubscriber<T> extends CallbackSubscriber<T> {
    private LifecycleHost loader;

    public LoadingSubscriber(LifecycleHost iLoading) {
        this.loader = iLoading;
    }

    public LoadingSubscriber(LifecycleHost iLoading, Action1<T> onNextCallback) {
        super(onNextCallback);
        this.loader = iLoading;
    }

    public LoadingSubscriber(LifecycleHost iLoading, Action1<T> onNextCallback, Action1<APIStatusErrorException> apiErrorCallback, Action1<Throwable> errorCallback) {
        super(onNextCallback, apiErrorCallback, errorCallback);
        this.loader = iLoading;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("enter");
        if (loader != null && loader.isActive()) {
            loader.showMessage("", "");
        }
    }

    @Override
    public void onFinally() {
        super.onFinally();

        if (loader != null && loader.isActive()) {
            loader.hideLoading();
        }
    }

    /**
     * Factories that mirror the constructors; the four-argument form also passes API errors and
     * other errors to their own callbacks.
     */
    public static <B> LoadingSubscriber<B> create(LifecycleHost iLoader, Action1<B> onNextCallback) {
        return new LoadingSubscriber<>(iLoader, onNextCallback);
    }

    public static <B> LoadingSubscriber<B> create(
            LifecycleHost iLoader,
            Action1<B> onNextCallback,
            Action1<APIStatusErrorException> apiErrorCallback,
            Action1<Throwable> errorCallback) {
        return new LoadingSubscriber<>(iLoader, onNextCallback, apiErrorCallback, errorCallback);
    }
}
