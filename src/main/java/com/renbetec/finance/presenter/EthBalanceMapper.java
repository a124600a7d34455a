/*
 * Stateless singleton that reads the available eth balance string from a balance query result.
 * EthAddressQrPresenter maps its spot balance stream through it before showing the value.
 */
package com.renbetec.finance.presenter;

import com.renbetec.account.entity.BalanceQueryData;

import rx.functions.Func1;

final class EthBalanceMapper implements Func1<BalanceQueryData, String> {
    private static final EthBalanceMapper INSTANCE = new EthBalanceMapper();

    public static Func1<BalanceQueryData, String> getInstance() {
        return INSTANCE;
    }

    private EthBalanceMapper() {

    }

    @Override public String call(BalanceQueryData balanceQueryData) {
        return balanceQueryData.getAvailableBalance("eth");
    }
}
