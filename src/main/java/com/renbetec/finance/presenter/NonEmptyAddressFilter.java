/*
 * Predicate that accepts an address list only when it is non-null and has at least one entry.
 * VirtualAddressPresenter uses it with takeFirst, so a missing or empty cache falls through to the
 * network fetch.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.VirtualAddressInfo;

import java.util.ArrayList;

import rx.functions.Func1;

final class NonEmptyAddressFilter implements Func1<ArrayList<VirtualAddressInfo>, Boolean> {
    private static final NonEmptyAddressFilter INSTANCE = new NonEmptyAddressFilter();

    public static Func1<ArrayList<VirtualAddressInfo>, Boolean> getInstance() {
        return INSTANCE;
    }

    private NonEmptyAddressFilter() {

    }

    @Override public Boolean call(ArrayList<VirtualAddressInfo> vInfos) {
        return vInfos != null && vInfos.size() > 0;
    }
}
