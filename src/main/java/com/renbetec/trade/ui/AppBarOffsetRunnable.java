/*
 * Wraps an AppBarLayout in a Runnable whose run calls TradeSpotFragment.resetAppBarOffset on it,
 * so that reset can be passed to anything that takes a Runnable.
 */
package com.renbetec.trade.ui;

import android.support.design.widget.AppBarLayout;

final class AppBarOffsetRunnable implements Runnable {
    private final AppBarLayout layout;

    private AppBarOffsetRunnable(AppBarLayout layout) {
        this.layout = layout;
    }

    public static Runnable of(AppBarLayout layout) {
        return new AppBarOffsetRunnable(layout);
    }

    @Override
    public void run() {
        TradeSpotFragment.resetAppBarOffset(layout);
    }
}
