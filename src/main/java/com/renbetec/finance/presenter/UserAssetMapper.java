/*
 * A stateless Func1 shared as a single instance. It parses a UserAsset's available display string
 * into a BigDecimal; text that is not numeric throws NumberFormatException.
 */
package com.renbetec.finance.presenter;

import java.math.BigDecimal;
import com.renbetec.trade.bean.UserAsset;

import rx.functions.Func1;

final class UserAssetMapper implements Func1 {

    private static final UserAssetMapper INSTANCE = new UserAssetMapper();

    private UserAssetMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return new BigDecimal(((UserAsset) o).getAvailable_display());
    }
}
