/*
 * Emits exactly one item and then completes: a code-and-message reply built from a string-status
 * reply, or null when no reply was given.
 */
package com.renbetec.network;

import com.renbetec.network.response.BaseCodeResponse;
import com.renbetec.network.response.StringStatusResponse;

import rx.Observable;
import rx.Subscriber;

final class BaseCodeEmitter implements Observable.OnSubscribe {
    private final StringStatusResponse response;

    private BaseCodeEmitter(StringStatusResponse response) {
        this.response = response;
    }

    public static Observable.OnSubscribe create(StringStatusResponse response) {
        return new BaseCodeEmitter(response);
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        subscriber.onStart();
        // A null input passes through as a null item instead of an error, so subscribers must
        // handle null.
        if (response == null) {
            subscriber.onNext(null);
        } else {
            BaseCodeResponse baseCodeResponse = new BaseCodeResponse();
            // The code is 0 when the source reports success and -1 otherwise.
            baseCodeResponse.setCode(StatusResponseMapper.getStatusCode(response));
            baseCodeResponse.setMessage(StatusResponseMapper.getErrorMessage(response));
            subscriber.onNext(baseCodeResponse);
        }
        subscriber.onCompleted();
    }
}
