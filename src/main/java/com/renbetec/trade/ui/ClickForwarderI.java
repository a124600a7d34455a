package com.renbetec.trade.ui;

import android.view.View;

/**
 * Click adapter that forwards to onHideTransferHintClick; holds a strong reference to the fragment.
 */
final class ClickForwarderI implements View.OnClickListener {
    private final TradeSpotFragment target;

    private ClickForwarderI(TradeSpotFragment target) {
        this.target = target;
    }

    public static View.OnClickListener of(TradeSpotFragment target) {
        return new ClickForwarderI(target);
    }

    @Override
    public void onClick(View view) {
        target.onHideTransferHintClick(view);
    }
}
