/*
 * Stateless RxJava function that turns a List into an Observable emitting each element; it is
 * shared as one instance.
 */
package com.renbetec.pagelist;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class FlatListFunc implements Func1 {
    private final static FlatListFunc INSTANCE = new FlatListFunc();

    private FlatListFunc() {}

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public java.lang.Object call(java.lang.Object list) {
        return Observable.from((List) list);
    }
}
