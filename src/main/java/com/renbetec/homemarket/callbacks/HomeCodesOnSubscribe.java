/*
 * Turns ExchangeCodesRepository.emitHomeCodes into an Observable.OnSubscribe, so each subscription
 * emits the repository's cached HomeExchangeCodes for one key, possibly null, and then completes.
 */
package com.renbetec.homemarket.callbacks;

import com.renbetec.entity.HomeExchangeCodes;

import rx.Observable;
import rx.Subscriber;

/**
 * {@link Observable.OnSubscribe} for first fetch {@link HomeExchangeCodes}.
 */

final class HomeCodesOnSubscribe implements Observable.OnSubscribe<HomeExchangeCodes> {

    private final ExchangeCodesRepository repository;
    /**
     * The cache key, passed to fetchHomeCodes as fromHome.
     */
    private final String code;

    private HomeCodesOnSubscribe(ExchangeCodesRepository repository, String code) {
        super();
        this.repository = repository;
        this.code = code;
    }

    public static Observable.OnSubscribe<HomeExchangeCodes> create(ExchangeCodesRepository repository, String code) {
        return new HomeCodesOnSubscribe(repository, code);
    }

    @Override
    public void call(Subscriber<? super HomeExchangeCodes> subscriber) {
        repository.emitHomeCodes(code, subscriber);
    }
}
