package com.renbetec.trade.order;

import com.renbetec.network.rx.ApiClient;
import com.renbetec.account.api.AccountApi;
import rx.functions.Func1;

/**
 * Stateless shared Func1 that requests the balance of the account whose id is each Integer.
 */
final class IntegerMapper implements Func1 {

    private static final IntegerMapper INSTANCE = new IntegerMapper();

    private IntegerMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ApiClient.getService(AccountApi.class).getAccountBalance(((Integer) o).intValue());
    }
}
