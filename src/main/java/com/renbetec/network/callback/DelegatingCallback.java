/*
 * Callback that runs its parent's no-op handling for each event and then passes the same event to
 * an optional wrapped callback.
 */
package com.renbetec.network.callback;

import com.renbetec.baselib.network.callback.ResponseCallback;

public class DelegatingCallback<T> extends ApiCallback<T> {
    private ResponseCallback<T> callback;

    /**
     * A null callback is allowed; each event then stops at the parent.
     */
    public DelegatingCallback(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(T t) {
        // The value is forwarded as received, with no check of its contents.
        super.onSuccess(t);
        if (callback != null) {
            callback.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (callback != null) {
            callback.onComplete();
        }
    }
}
