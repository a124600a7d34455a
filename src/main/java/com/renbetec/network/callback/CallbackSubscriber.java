/*
 * Rx subscriber that forwards each stream event to a required response callback after the base
 * subscriber's own handling, and reports the final cleanup hook as completion.
 */
package com.renbetec.network.callback;

import android.support.annotation.NonNull;

import com.renbetec.baselib.network.callback.ResponseCallback;
import com.renbetec.network.response.IResponse;
import com.renbetec.network.rx.BaseSubscriber;

public class CallbackSubscriber<T extends IResponse> extends BaseSubscriber {
    private ResponseCallback<T> callback;

    public CallbackSubscriber(@NonNull ResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        callback.onStart();
    }

    @Override
    public void onFinally() {
        callback.onComplete();
    }

    @Override
    public void onNext(Object o) {
        // Each item is cast to T unchecked and passed to onResponse.
        onResponse((T) o);
    }

    public void onResponse(T response) {
        // Base handling runs before the callback sees the success.
        super.onNext(response);
        callback.onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        callback.onError(e);
    }
}
