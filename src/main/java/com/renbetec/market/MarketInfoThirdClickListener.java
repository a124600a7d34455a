/*
 * Click listener holding one market info activity that forwards every click, with its view, to
 * onFullScreenClick. Instances are built only through the static create factory.
 */
package com.renbetec.market;

import android.view.View;

final class MarketInfoThirdClickListener implements View.OnClickListener {
    private final MarketInfoActivity activity;

    private MarketInfoThirdClickListener(MarketInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketInfoActivity activity) {
        return new MarketInfoThirdClickListener(activity);
    }

    @Override
    public void onClick(View arg) {
        activity.onFullScreenClick(arg);
    }
}
