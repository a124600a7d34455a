package com.renbetec.trade.order;

import com.renbetec.account.entity.AccountQueryData;

import rx.functions.Func1;

/**
 * Stateless shared Func1 mapping each AccountQueryData to its id; other types fail the cast.
 */
final class AccountSumMapper implements Func1 {

    private static final AccountSumMapper INSTANCE = new AccountSumMapper();

    private AccountSumMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((AccountQueryData) o).getId();
    }
}
