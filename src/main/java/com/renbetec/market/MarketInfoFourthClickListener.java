/*
 * Click listener holding one market info activity that forwards every click, with its view, to
 * onRefreshClick. Instances are built only through the static create factory.
 */
package com.renbetec.market;

import android.view.View;

final class MarketInfoFourthClickListener implements View.OnClickListener {
    private final MarketInfoActivity activity;

    private MarketInfoFourthClickListener(MarketInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketInfoActivity activity) {
        return new MarketInfoFourthClickListener(activity);
    }

    @Override
    public void onClick(View arg) {
        activity.onRefreshClick(arg);
    }
}
