/*
 * Adapts a compound button's checked-state callback into a call on the kline activity. It passes
 * the button and its new state through unchanged, so the activity handles indicator toggles
 * itself.
 */
package com.renbetec.market;

import android.widget.CompoundButton;

final class CompoundCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final AbstractKlineActivity activity;

    private CompoundCheckedListener(AbstractKlineActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(AbstractKlineActivity activity) {
        return new CompoundCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onIndicatorToggled(buttonView, isChecked);
    }
}
