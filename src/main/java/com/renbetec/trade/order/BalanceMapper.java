package com.renbetec.trade.order;

import java.util.Arrays;
import com.renbetec.account.entity.BalanceQueryData;

import rx.functions.Func1;

/**
 * Stateless shared Func1 turning each BalanceQueryData into its available cny and eth balances;
 * other types fail the cast.
 */
final class BalanceMapper implements Func1 {

    private static final BalanceMapper INSTANCE = new BalanceMapper();

    private BalanceMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return Arrays.asList(((BalanceQueryData) o).getAvailableBalance("cny"), ((BalanceQueryData) o).getAvailableBalance("eth"));
    }
}
