/*
 * Singleton RxJava Action1 that casts the received object to Throwable and logs it, which fails
 * for any other object.
 */
package com.renbetec.fragement;

import com.renbetec.baselib.task.Logger;
import rx.functions.Action1;

final class ThrowableErrorAction implements Action1 {

    private static final ThrowableErrorAction INSTANCE = new ThrowableErrorAction();

    private ThrowableErrorAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        Logger.error((Throwable) o);
    }
}
