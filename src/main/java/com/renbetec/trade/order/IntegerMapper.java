package com.renbetec.trade.order;

import com.renbetec.network.rx.ApiClient;
import com.renbetec.account.api.AccountApi;
import rx.functions.Func1;

/**
 * Stateless shared Func1 that hands each Integer to AccountAssetManager.access$4200.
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
