/*
 * Maps each emitted Long to an AccountApi call chosen by the string fixed at creation. The call is
 * placeWithdraw when that string equals "withdraw" exactly, and placeDeposit for any other value,
 * null included.
 */
package com.renbetec.finance.presenter;

import com.renbetec.network.rx.ApiClient;
import com.renbetec.account.api.AccountApi;
import rx.functions.Func1;

final class CurrencyTransferMapper implements Func1 {

    private final String address;

    private CurrencyTransferMapper(String address) {
        this.address = address;
    }

    public static Func1 create(String address) {
        return new CurrencyTransferMapper(address);
    }

    @Override
    public Object call(Object aLong) {
        return "withdraw".equals(address) ? ApiClient.getService(AccountApi.class).placeWithdraw((Long) aLong)
                : ApiClient.getService(AccountApi.class).placeDeposit((Long) aLong);
    }
}
