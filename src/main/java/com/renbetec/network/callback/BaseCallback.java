/*
 * Response callback that runs its parent's handling for each event and then forwards the event to
 * an optional wrapped base-library callback. It also offers toast helpers that prefer a
 * server-supplied error message over a fallback text.
 */
package com.renbetec.network.callback;

import android.text.TextUtils;

import com.renbetec.app.HuobiApplication;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.network.response.IResponse;
import com.renbetec.utils.CommonUtils;

public class BaseCallback<T extends IResponse> extends ResponseCallback<T> {
    private com.renbetec.baselib.network.callback.ResponseCallback<T> callback;

    public BaseCallback() {
    }

    /**
     * Each event also reaches the given callback (which may be null), the reply as it came.
     */
    public BaseCallback(com.renbetec.baselib.network.callback.ResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // The parent's handling runs before the wrapped callback is called, for every event.
        super.onStart();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(Object t) {
        // The wrapped callback gets the reply through an unchecked cast to T.
        super.onSuccess(t);
        if (callback != null) {
            callback.onSuccess((T) t);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (callback != null) {
            callback.onError(e);
        }
    }

    protected void showError(Throwable e, int resId) {
        showError(e, HuobiApplication.getInstance().getString(resId));
    }

    protected void showError(Throwable e, String message) {
        // An API status error with a non-empty message wins; any other throwable, or an empty
        // message, shows the given fallback.
        if (TextUtils.isEmpty(extractErrorMessage(e))) {
            CommonUtils.showToast(HuobiApplication.getInstance(), message);
        } else {
            CommonUtils.showToast(HuobiApplication.getInstance(), extractErrorMessage(e));
        }
    }

    protected String extractErrorMessage(Throwable e) {
        // Only API status errors carry a message here; anything else yields null.
        return (e instanceof APIStatusErrorException) ? ((APIStatusErrorException) e).getErrMsg() : null;
    }
}
