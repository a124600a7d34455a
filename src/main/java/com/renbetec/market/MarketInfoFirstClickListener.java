/*
 * Click listener holding one market info activity that forwards every click, with its view, to
 * onBackClick. The private constructor leaves create as the only way to build one.
 */
package com.renbetec.market;

import android.view.View;

final class MarketInfoFirstClickListener implements View.OnClickListener {
    private final MarketInfoActivity activity;

    private MarketInfoFirstClickListener(MarketInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketInfoActivity activity) {
        return new MarketInfoFirstClickListener(activity);
    }

    @Override
    public void onClick(View arg) {
        activity.onBackClick(arg);
    }
}
