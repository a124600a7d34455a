/*
 * Singleton Rx mapping step. It casts its input to Long and returns OrderApi.placeOrder from the
 * ApiClient service, chained after order creation.
 */
package com.renbetec.trade.order;

import com.renbetec.network.rx.ApiClient;
import com.renbetec.order.api.OrderApi;

import rx.functions.Func1;

final class AccountQueryMapper implements Func1 {
    private static final AccountQueryMapper instance = new AccountQueryMapper();

    private AccountQueryMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(final Object o) {
        return ApiClient.getService(OrderApi.class).placeOrder((Long) o);
    }
}
