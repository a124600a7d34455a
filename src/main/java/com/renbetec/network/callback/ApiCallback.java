/*
 * Answers every callback event with nothing, so subclasses override only what they need, and
 * inherits JSON cache parsing.
 */
package com.renbetec.network.callback;

public class ApiCallback<T> extends ParsingCallback<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
