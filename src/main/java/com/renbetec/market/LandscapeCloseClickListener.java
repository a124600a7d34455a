/*
 * Click listener bound to one landscape market activity. Every click is forwarded with its view to
 * that activity's onCloseClick, and the activity decides what happens.
 */
package com.renbetec.market;

import android.view.View;

final class LandscapeCloseClickListener implements View.OnClickListener {
    private final MarketInfoLandscapeActivity activity;

    private LandscapeCloseClickListener(MarketInfoLandscapeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketInfoLandscapeActivity activity) {
        return new LandscapeCloseClickListener(activity);
    }

    @Override
    public void onClick(View arg) {
        activity.onCloseClick(arg);
    }
}
