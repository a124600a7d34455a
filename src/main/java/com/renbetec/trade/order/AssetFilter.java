package com.renbetec.trade.order;

import com.renbetec.utils.MarketSymbols;
import java.util.Arrays;
import com.renbetec.trade.bean.UserAsset;

import rx.functions.Func1;

/**
 * Func1 turning each UserAsset into its available display balance and its available btc balance,
 * or ltc when its fixed symbol is no BTC pair.
 */
final class AssetFilter implements Func1 {

    private final String symbol;

    private AssetFilter(String str) {
        this.symbol = str;
    }

    public static Func1 of(String str) {
        return new AssetFilter(str);
    }

    @Override
    public Object call(Object o) {
        return Arrays.asList(((UserAsset) o).getAvailable_display(), MarketSymbols.isBtcPair(symbol) ? ((UserAsset) o).getAvailable_btc_display() : ((UserAsset) o).getAvailable_ltc_display());
    }
}
