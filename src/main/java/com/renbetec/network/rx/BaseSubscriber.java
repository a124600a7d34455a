/*
 * Base Rx subscriber that sends both completion and errors through onFinally, a hook for
 * subclasses, and reports unexpected errors to analytics. onNext does nothing here, so result
 * handling comes from subclasses.
 */
package com.renbetec.network.rx;

import com.renbetec.app.HuobiApplication;
import com.renbetec.exceptions.APIStatusErrorException;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import rx.Subscriber;

public class BaseSubscriber<T> extends Subscriber<T> {
    public BaseSubscriber() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
        onFinally();
    }

    @Override
    public void onError(Throwable e) {
        // onFinally runs first, so cleanup such as hiding a loader still happens if the reporting
        // below throws.
        onFinally();

        // report unexpected errors, skipping API status and network failures
        if (e != null && !(e instanceof APIStatusErrorException)
                && !(e instanceof UnknownHostException)
                && !(e instanceof SocketTimeoutException)
                && !(e instanceof java.net.SocketException)
                && !(e instanceof SSLException)
                && !(e instanceof SSLHandshakeException))
        {
            MobclickAgent.reportError(HuobiApplication.getInstance().getApplicationContext(), e);
        }

        // A ClassCastException clears the cached Retrofit instances, so the next service request
        // builds fresh ones.
        if (e != null && e instanceof ClassCastException) {
            ApiClient.clearCache();
        }
    }

    @Override
    public void onNext(T t) {

    }

    public void onFinally() {
    }
}
