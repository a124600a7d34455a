package com.renbetec.trade.order;

import com.renbetec.utils.MarketSymbols;
import com.renbetec.entity.Exchange;

import rx.functions.Func1;

/**
 * Stateless shared Func1 telling whether each Exchange's code is the ETH/CNY market; other types
 * fail the cast.
 */
final class ExchangeEntityMapper implements Func1 {

    private static final ExchangeEntityMapper INSTANCE = new ExchangeEntityMapper();

    private ExchangeEntityMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return MarketSymbols.isEthCnyMarket(((Exchange) o).getCode());
    }
}
