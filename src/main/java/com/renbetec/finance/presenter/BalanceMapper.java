/*
 * A stateless Func1 shared as a single instance. It reads the "cny" available balance string and
 * parses it into a BigDecimal; text that is not numeric makes the constructor throw
 * NumberFormatException.
 */
package com.renbetec.finance.presenter;

import java.math.BigDecimal;
import com.renbetec.account.entity.BalanceQueryData;

import rx.functions.Func1;

final class BalanceMapper implements Func1 {

    private static final BalanceMapper INSTANCE = new BalanceMapper();

    private BalanceMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object balanceQueryData) {
        return new BigDecimal(((BalanceQueryData) balanceQueryData).getAvailableBalance("cny"));
    }
}
