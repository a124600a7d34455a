package com.renbetec.trade.order;

import rx.Observable;
import java.util.List;

import rx.functions.Func1;

/**
 * Func1 that emits the first item of each List when its fixed flag is set, else the second.
 */
final class FlagListMapper implements Func1 {

    private final boolean flag;

    private FlagListMapper(boolean z) {
        this.flag = z;
    }

    public static Func1 of(boolean z) {
        return new FlagListMapper(z);
    }

    @Override
    public Object call(Object o) {
        return Observable.just(flag ? ((List) o).get(0) : ((List) o).get(1));
    }
}
