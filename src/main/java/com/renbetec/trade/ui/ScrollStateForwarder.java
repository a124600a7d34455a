/*
 * Passes every scroll state reported by MyNestedScrollView unchanged to the fragment's
 * setScrolling; the listener holds a strong reference to the fragment.
 */
package com.renbetec.trade.ui;

import com.renbetec.view.MyNestedScrollView;

final class ScrollStateForwarder implements MyNestedScrollView.ScrollStateListener {
    private final TradeSpotFragment target;

    private ScrollStateForwarder(TradeSpotFragment target) {
        this.target = target;
    }

    public static MyNestedScrollView.ScrollStateListener of(TradeSpotFragment target) {
        return new ScrollStateForwarder(target);
    }

    @Override
    public void onStateChanged(int state) {
        target.setScrolling(state);
    }
}
