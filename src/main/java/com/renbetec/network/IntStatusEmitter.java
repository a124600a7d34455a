/*
 * Emits one item and then completes: an integer-status reply carrying the source's data, status
 * and error message, or null when the source is null.
 */
package com.renbetec.network;

import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.response.StringStatusResponse;

import rx.Observable;
import rx.Subscriber;

final class IntStatusEmitter implements Observable.OnSubscribe {
    private final StringStatusResponse response;

    private IntStatusEmitter(StringStatusResponse response) {
        this.response = response;
    }

    public static Observable.OnSubscribe create(StringStatusResponse response) {
        return new IntStatusEmitter(response);
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        subscriber.onStart();
        // A null input becomes a null item, not an error.
        if (response == null) {
            subscriber.onNext(null);
        } else {
            IntStatusResponse intStatusResponse = new IntStatusResponse();
            // The data is passed along by reference as it is; only the status is converted.
            intStatusResponse.setData(response.getData());
            // 0 for a successful source, -1 otherwise.
            intStatusResponse.setStatus(StatusResponseMapper.getStatusCode(response));
            intStatusResponse.setMessage(StatusResponseMapper.getErrorMessage(response));
            subscriber.onNext(intStatusResponse);
        }
        subscriber.onCompleted();
    }
}
