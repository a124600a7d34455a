/*
 * Click listener holding one market info activity that forwards every click, with its view, to
 * onTradeClick. Instances are built only through the static create factory.
 */
package com.renbetec.market;

import android.view.View;

final class MarketInfoSecondClickListener implements View.OnClickListener {
    private final MarketInfoActivity activity;

    private MarketInfoSecondClickListener(MarketInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketInfoActivity activity) {
        return new MarketInfoSecondClickListener(activity);
    }

    @Override
    public void onClick(View arg) {
        activity.onTradeClick(arg);
    }
}
