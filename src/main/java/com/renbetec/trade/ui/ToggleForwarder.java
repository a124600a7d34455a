/*
 * Relays TradeFragment keyboard visibility changes to the fragment's scrollToHeader, passing the
 * visible flag through exactly as received.
 */
package com.renbetec.trade.ui;

final class ToggleForwarder implements TradeFragment.KeyboardListener {
    private final TradeSpotFragment target;

    private ToggleForwarder(TradeSpotFragment target) {
        this.target = target;
    }

    public static TradeFragment.KeyboardListener of(TradeSpotFragment target) {
        return new ToggleForwarder(target);
    }

    @Override
    public void onKeyboardToggle(boolean visible) {
        target.scrollToHeader(visible);
    }
}
