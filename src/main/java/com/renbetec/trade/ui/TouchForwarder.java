/*
 * Sends every touch on the attached view to the fragment's onTouchBlank and returns its result, so
 * the fragment decides whether the event is consumed.
 */
package com.renbetec.trade.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwarder implements View.OnTouchListener {
    private final TradeSpotFragment target;

    private TouchForwarder(TradeSpotFragment target) {
        this.target = target;
    }

    public static View.OnTouchListener of(TradeSpotFragment target) {
        return new TouchForwarder(target);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return target.onTouchBlank(view, event);
    }
}
