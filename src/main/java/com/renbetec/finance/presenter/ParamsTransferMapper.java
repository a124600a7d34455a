package com.renbetec.finance.presenter;

import com.renbetec.network.rx.ApiClient;
import com.renbetec.finance.api.FinanceApi;
import java.util.Map;

import rx.functions.Func1;

/**
 * The params map is fixed when the mapper is created; each emitted value queries the finance
 * records with it.
 */
final class ParamsTransferMapper implements Func1 {

    private final Map params;

    private ParamsTransferMapper(Map params) {
        this.params = params;
    }

    public static Func1 create(Map params) {
        return new ParamsTransferMapper(params);
    }

    @Override
    public Object call(Object aLong) {
        return ApiClient.getService(FinanceApi.class).queryFinances(params);
    }
}
