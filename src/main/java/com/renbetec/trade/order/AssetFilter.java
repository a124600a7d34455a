package com.renbetec.trade.order;

import com.renbetec.utils.MarketSymbols;
import java.util.Arrays;
import com.renbetec.trade.bean.UserAsset;

import rx.functions.Func1;

/**
 * Func1 passing its fixed symbol and each UserAsset to AccountAssetManager.access$4800 for
 * filtering.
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
