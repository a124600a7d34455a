/*
 * Stateless singleton function that turns each string-status reply into a one-item Observable of
 * its code-and-message form, for use inside flatMap.
 */
package com.renbetec.network;

import com.renbetec.network.response.StringStatusResponse;

import rx.Observable;
import rx.functions.Func1;

final class BaseCodeMapper implements Func1 {
    private static final BaseCodeMapper instance = new BaseCodeMapper();

    private BaseCodeMapper() {
    }

    @Override
    public Object call(Object o) {
        return Observable.create(BaseCodeEmitter.create((StringStatusResponse) o));
    }

    public static Func1 getInstance() {
        return instance;
    }
}
