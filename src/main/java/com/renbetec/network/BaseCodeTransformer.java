/*
 * Singleton stream transformer that flatMaps each upstream string-status reply through the code
 * mapper, so every item becomes a code-and-message reply or null.
 */
package com.renbetec.network;

import rx.Observable;

final class BaseCodeTransformer implements Observable.Transformer {
    private static final BaseCodeTransformer instance = new BaseCodeTransformer();

    private BaseCodeTransformer() {
    }

    @Override
    public Object call(Object o) {
        Observable observable = (Observable) o;
        return observable.flatMap(BaseCodeMapper.getInstance());
    }

    public static Observable.Transformer getInstance() {
        return instance;
    }
}
