/*
 * Singleton stream transformer that flatMaps each upstream string-status reply through the
 * integer-status mapper, turning every item into an integer-status reply or null.
 */
package com.renbetec.network;

import rx.Observable;

final class IntStatusTransformer implements Observable.Transformer {
    private static final IntStatusTransformer instance = new IntStatusTransformer();

    private IntStatusTransformer() {
    }

    @Override
    public Object call(Object o) {
        Observable observable = (Observable) o;
        return observable.flatMap(IntStatusMapper.getInstance());
    }

    public static Observable.Transformer getInstance() {
        return instance;
    }
}
