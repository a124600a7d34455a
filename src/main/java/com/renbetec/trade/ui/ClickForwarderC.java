/*
 * Click listener that calls the fragment's onHelpClick with the clicked view; it keeps the
 * fragment reachable while the listener is held.
 */
package com.renbetec.trade.ui;

import android.view.View;

final class ClickForwarderC implements View.OnClickListener {
    private final TradeSpotFragment target;

    private ClickForwarderC(TradeSpotFragment target) {
        this.target = target;
    }

    public static View.OnClickListener of(TradeSpotFragment target) {
        return new ClickForwarderC(target);
    }

    @Override
    public void onClick(View view) {
        target.onHelpClick(view);
    }
}
