/*
 * Click listener that calls the fragment's onLoginClick with the clicked view; it keeps the
 * fragment reachable while the listener is held.
 */
package com.renbetec.trade.ui;

import android.view.View;

final class ClickForwarderE implements View.OnClickListener {
    private final TradeSpotFragment target;

    private ClickForwarderE(TradeSpotFragment target) {
        this.target = target;
    }

    public static View.OnClickListener of(TradeSpotFragment target) {
        return new ClickForwarderE(target);
    }

    @Override
    public void onClick(View view) {
        target.onLoginClick(view);
    }
}
