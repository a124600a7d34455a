/*
 * Click listener that calls the fragment's onOrderClick with the clicked view; it keeps the
 * fragment reachable while the listener is held.
 */
package com.renbetec.trade.ui;

import android.view.View;

final class ClickForwarderF implements View.OnClickListener {
    private final TradeSpotFragment target;

    private ClickForwarderF(TradeSpotFragment target) {
        this.target = target;
    }

    public static View.OnClickListener of(TradeSpotFragment target) {
        return new ClickForwarderF(target);
    }

    @Override
    public void onClick(View view) {
        target.onOrderClick(view);
    }
}
