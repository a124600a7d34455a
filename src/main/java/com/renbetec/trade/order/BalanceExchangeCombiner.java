/*
 * Stateless shared Func2 that merges a BalanceQueryData (first argument) and an Exchange (second
 * argument) through the static AccountAssetManager.combineBalance.
 */
package com.renbetec.trade.order;

import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.entity.Exchange;

import rx.functions.Func2;

final class BalanceExchangeCombiner implements Func2 {

    private static final BalanceExchangeCombiner INSTANCE = new BalanceExchangeCombiner();

    private BalanceExchangeCombiner() {
    }

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o, Object o1) {
        // Argument order matters: passing the two sources the other way round throws a
        // ClassCastException.
        return AccountAssetManager.combineBalance((BalanceQueryData) o, (Exchange) o1);
    }
}
