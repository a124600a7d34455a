package com.renbetec.trade.order;

import com.renbetec.account.entity.AccountQueryData;

import rx.functions.Func1;

/**
 * Func1 telling whether the type of each AccountQueryData equals its fixed symbol.
 */
final class AccountFilter implements Func1 {

    private final String symbol;

    private AccountFilter(String str) {
        this.symbol = str;
    }

    public static Func1 of(String symbol) {
        return new AccountFilter(symbol);
    }

    @Override
    public Object call(Object obj) {
        return ((AccountQueryData) obj).getType().equals(symbol);
    }
}
