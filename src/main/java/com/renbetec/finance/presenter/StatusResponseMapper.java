/*
 * A stateless Func1 shared as a single instance. It casts each value to StringStatusResponse and
 * returns whatever the static VirtualAddressPresenter.fetchAfterDelete gives for it.
 */
package com.renbetec.finance.presenter;

import com.renbetec.network.response.StringStatusResponse;

import rx.functions.Func1;

final class StatusResponseMapper implements Func1 {

    private static final StatusResponseMapper INSTANCE = new StatusResponseMapper();

    private StatusResponseMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object response) {
        return VirtualAddressPresenter.fetchAfterDelete((StringStatusResponse) response);
    }
}
