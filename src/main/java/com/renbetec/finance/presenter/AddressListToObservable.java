/*
 * Stateless singleton function that flattens one emitted address list into a stream of its items.
 * This lets later operators map each address separately before toList gathers them again.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.VirtualAddressInfo;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

final class AddressListToObservable implements Func1<ArrayList<VirtualAddressInfo>, Observable> {
    private static final AddressListToObservable INSTANCE = new AddressListToObservable();

    public static Func1 getInstance() {
        return INSTANCE;
    }

    private AddressListToObservable() {

    }

    @Override public Observable call(ArrayList<VirtualAddressInfo> vInfos) {
        return Observable.from(vInfos);
    }
}
