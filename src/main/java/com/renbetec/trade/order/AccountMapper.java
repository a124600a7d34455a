/*
 * Returns true for any non-null argument and false for null; nothing is cast, so objects of any
 * type pass.
 */
package com.renbetec.trade.order;

import com.renbetec.account.entity.AccountQueryData;

import rx.functions.Func1;

/**
 * Stateless shared Func1 telling whether each AccountQueryData is non-null.
 */
final class AccountMapper implements Func1 {

    /**
     * One shared instance suffices because call keeps no state.
     */
    private static final AccountMapper INSTANCE = new AccountMapper();

    private AccountMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return obj != null;
    }
}
