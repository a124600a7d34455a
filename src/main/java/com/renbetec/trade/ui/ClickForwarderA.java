/*
 * Click listener that calls the fragment's onSellTabClick with the clicked view; it keeps the
 * fragment reachable while the listener is held.
 */
package com.renbetec.trade.ui;

import android.view.View;

final class ClickForwarderA implements View.OnClickListener {
    private final TradeSpotFragment target;

    private ClickForwarderA(TradeSpotFragment target) {
        this.target = target;
    }

    public static View.OnClickListener of(TradeSpotFragment target) {
        return new ClickForwarderA(target);
    }

    @Override
    public void onClick(View view) {
        target.onSellTabClick(view);
    }
}
