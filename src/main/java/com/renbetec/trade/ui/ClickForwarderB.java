/*
 * Click listener that calls the fragment's onBuyTabClick with the clicked view; it keeps the
 * fragment reachable while the listener is held.
 */
package com.renbetec.trade.ui;

import android.view.View;

final class ClickForwarderB implements View.OnClickListener {
    private final TradeSpotFragment target;

    private ClickForwarderB(TradeSpotFragment target) {
        this.target = target;
    }

    public static View.OnClickListener of(TradeSpotFragment target) {
        return new ClickForwarderB(target);
    }

    @Override
    public void onClick(View view) {
        target.onBuyTabClick(view);
    }
}
