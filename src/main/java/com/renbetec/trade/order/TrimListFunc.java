/*
 * Cuts a response's list in place down to its first index entries, removing from the end. A null
 * list passes through untouched.
 */
package com.renbetec.trade.order;

import com.renbetec.trade.bean.CurrentOrderResponse;

import rx.functions.Func1;

final class TrimListFunc implements Func1<CurrentOrderResponse, CurrentOrderResponse> {
    private final int index;

    private TrimListFunc(int index) {
        this.index = index;
    }

    public static Func1<CurrentOrderResponse, CurrentOrderResponse> create(int index) {
        return new TrimListFunc(index);
    }

    @Override public CurrentOrderResponse call(CurrentOrderResponse in) {
        if (in.getList() != null) {
            // With 12 entries and index 10, indices 11 and 10 go, leaving 10.
            for (int i = in.getList().size() - 1; i >= index; i--) {
                in.getList().remove(i);
            }
        }
        return in;
    }
}
