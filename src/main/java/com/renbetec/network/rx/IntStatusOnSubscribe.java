/*
 * Emits the outcome of one IntStatusResponse to each subscriber. A null response gives a
 * NullResponseException, a success gives the data followed by completion, and a failure gives an
 * APIStatusErrorException built from the numeric status and message. The response is held in a
 * field, so every subscription replays the same result.
 */
package com.renbetec.network.rx;

import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.exceptions.NullResponseException;
import com.renbetec.network.response.IntStatusResponse;

import rx.Observable;
import rx.Subscriber;

final class IntStatusOnSubscribe implements Observable.OnSubscribe {

    private final IntStatusResponse response;

    private IntStatusOnSubscribe(IntStatusResponse response) {
        this.response = response;
    }

    public static Observable.OnSubscribe create(IntStatusResponse response) {
        return new IntStatusOnSubscribe(response);
    }

    @Override
    public void call(Object sub) {
        Subscriber subscriber = (Subscriber) sub;
        subscriber.onStart();

        if (response == null) {
            subscriber.onError(new NullResponseException());
        } else if (response.isSuccess()) {
            subscriber.onNext(response.getData());
            subscriber.onCompleted();
        } else {
            // The int status becomes the error code string; for example, status -7 gives "-7".
            subscriber.onError(new APIStatusErrorException(response.getStatus() + "", response.getMessage()));
        }
    }
}
