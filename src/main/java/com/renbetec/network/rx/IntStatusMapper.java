/*
 * Raw-typed flatMap function that wraps each IntStatusResponse in an Observable driven by
 * IntStatusOnSubscribe; a single stateless instance is shared.
 */
package com.renbetec.network.rx;

import com.renbetec.network.response.IntStatusResponse;

import rx.Observable;
import rx.functions.Func1;

final class IntStatusMapper implements Func1 {

    /** singleton */
    private static final IntStatusMapper INSTANCE = new IntStatusMapper();

    private IntStatusMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object response) {
        // The cast throws ClassCastException if the stream carries anything other than an
        // IntStatusResponse.
        return Observable.create(IntStatusOnSubscribe.create((IntStatusResponse) response));
    }
}
