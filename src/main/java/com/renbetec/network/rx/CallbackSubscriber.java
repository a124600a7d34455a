/*
 * Subscriber that forwards Rx events to optional callbacks and shows a toast for every error.
 * onError is final: it logs the error, separates API status errors from other failures, runs the
 * matching callback and toast, then defers to BaseSubscriber for onFinally and error reporting.
 * Subclasses customise behaviour through onStart, onFinally, handleApiError or handleError.
 */
package com.renbetec.network.rx;

import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.task.Logger;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.utils.CommonUtils;

import rx.functions.Action0;
import rx.functions.Action1;

public class CallbackSubscriber<T> extends BaseSubscriber<T> {
    private Action0 onStartCallback, onFinallyCallback;
    private Action1<T> onNextCallback;
    private Action1<APIStatusErrorException> apiErrorCallback;
    private Action1<Throwable> errorCallback;

    protected CallbackSubscriber() {
    }

    protected CallbackSubscriber(
            Action1<T> onNextCallback) {
        this.onNextCallback = onNextCallback;
    }

    protected CallbackSubscriber(
            Action1<T> onNextCallback,
            Action1<APIStatusErrorException> apiErrorCallback,
            Action1<Throwable> errorCallback) {
        this.onNextCallback = onNextCallback;
        this.apiErrorCallback = apiErrorCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (onStartCallback != null) {
            onStartCallback.call();
        }
    }

    @Override
    public final void onError(Throwable e) {
        Logger.error(e);

        // An APIStatusErrorException reaches only handleApiError, and every other throwable
        // reaches only handleError, so each error runs exactly one callback.
        if (e instanceof APIStatusErrorException) {
            handleApiError((APIStatusErrorException) e);
        } else {
            handleError(e);
        }

        super.onError(e);
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);

        if (onNextCallback != null) {
            onNextCallback.call(t);
        }
    }

    /**
     * The callback runs before the toast. The server's err-msg is shown when present; otherwise a
     * fixed string resource is shown.
     */
    public void handleApiError(APIStatusErrorException e) {
        if (apiErrorCallback != null) {
            apiErrorCallback.call(e);
        }

        // handle the exception anyway
        if (!TextUtils.isEmpty(e.getErrMsg())) {
            CommonUtils.showToast(HuobiApplication.getInstance(), e.getErrMsg());
        } else {
            CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.q0);
        }
    }

    /**
     * Non-API errors always show the fixed string resource, never the exception's own message.
     */
    public void handleError(Throwable e) {
        if (errorCallback != null) {
            errorCallback.call(e);
        }

        // handle the exception anyway
        CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.q0);
    }

    @Override
    public void onFinally() {
        super.onFinally();

        if (onFinallyCallback != null) {
            onFinallyCallback.call();
        }
    }

    /**
     * Sets only the success callback; errors still produce the default toasts.
     */
    public static <B> CallbackSubscriber<B> create(Action1<B> onNextCallback) {
        return new CallbackSubscriber<>(onNextCallback);
    }
}
