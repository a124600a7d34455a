/*
 * Singleton Rx transformer that uses IntStatusMapper to flatMap a stream of IntStatusResponse into
 * their payloads; ApiClient.intStatusTransformer hands it out under a generic type.
 */
package com.renbetec.network.rx;

import rx.Observable;

final class IntStatusTransformer implements Observable.Transformer {

    /** singleton */
    private static final IntStatusTransformer INSTANCE = new IntStatusTransformer();

    private IntStatusTransformer() {
    }

    public static Observable.Transformer getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object source) {
        return ((Observable)source).flatMap(IntStatusMapper.getInstance());
    }
}
