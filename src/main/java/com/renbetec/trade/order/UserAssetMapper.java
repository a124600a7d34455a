/*
 * Predicate returning true for any non-null argument; it never casts, so objects that are not
 * UserAsset pass too.
 */
package com.renbetec.trade.order;

import com.renbetec.trade.bean.UserAsset;

import rx.functions.Func1;

/**
 * Stateless shared Func1 telling whether each UserAsset is non-null.
 */
final class UserAssetMapper implements Func1 {

    /**
     * A single instance is shared because call holds no state.
     */
    private static final UserAssetMapper INSTANCE = new UserAssetMapper();

    private UserAssetMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return o != null;
    }
}
