package com.renbetec.trade.ui;

import android.view.View;

/**
 * Click adapter that forwards to onAssetTransferClick; holds a strong reference to the fragment.
 */
final class ClickForwarderH implements View.OnClickListener {
    private final TradeSpotFragment target;

    private ClickForwarderH(TradeSpotFragment target) {
        this.target = target;
    }

    public static View.OnClickListener of(TradeSpotFragment target) {
        return new ClickForwarderH(target);
    }

    @Override
    public void onClick(View view) {
        target.onAssetTransferClick(view);
    }
}
