/*
 * Provides one shared RxJava action that logs its argument as an error; the argument must be a
 * Throwable, or the cast fails.
 */
package com.renbetec.persenter;

import com.renbetec.baselib.task.Logger;

import rx.functions.Action1;

final class ErrorLogAction implements Action1 {

    private static final ErrorLogAction INSTANCE = new ErrorLogAction();

    private ErrorLogAction() {

    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        Logger.error((Throwable) o);
    }
}
