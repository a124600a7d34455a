/*
 * Click listener that calls the fragment's onResetClick with the clicked view; it keeps the
 * fragment reachable while the listener is held.
 */
package com.renbetec.trade.ui;

import android.view.View;

final class ClickForwarderD implements View.OnClickListener {
    private final TradeSpotFragment target;

    private ClickForwarderD(TradeSpotFragment target) {
        this.target = target;
    }

    public static View.OnClickListener of(TradeSpotFragment target) {
        return new ClickForwarderD(target);
    }

    @Override
    public void onClick(View view) {
        target.onResetClick(view);
    }
}
