/*
 * Forwards each change of its radio group to the kline activity's onUnderTargetChanged with the
 * group and checked id unchanged. The private constructor leaves create as the only way to build
 * one.
 */
package com.renbetec.market;

import android.widget.RadioGroup;

final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final AbstractKlineActivity activity;

    private RadioCheckedListener(AbstractKlineActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(AbstractKlineActivity activity) {
        return new RadioCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.onUnderTargetChanged(group, checkedId);
    }
}
