/*
 * Starts each subscriber and then signals onError with a null throwable, so the observable ends in
 * error at once without items.
 */
package com.renbetec.account.helper;

import rx.Observable;
import rx.Subscriber;

final class SubscriberStarter implements Observable.OnSubscribe {
    private static final SubscriberStarter instance = new SubscriberStarter();

    private SubscriberStarter() {
    }

    public static Observable.OnSubscribe getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        subscriber.onStart();
        subscriber.onError(null);
    }
}
