/*
 * Contract for request callbacks: four lifecycle events plus a cache read that returns a typed
 * value.
 */
package com.renbetec.baselib.network.callback;

import android.os.Handler;

public interface ResponseCallback<T> {

    public void onStart();

    public void onSuccess(T t);

    public void onError(Throwable e);

    public void onComplete();

    public T fromCache(Handler handler, String s, Class<T> c);
}
