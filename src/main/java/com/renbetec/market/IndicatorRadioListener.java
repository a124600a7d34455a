/*
 * Forwards each radio group selection change to the kline activity's top-target handler with the
 * group and checked id unchanged. The constructor is private, so instances come only from create.
 */
package com.renbetec.market;

import android.widget.RadioGroup;

final class IndicatorRadioListener implements RadioGroup.OnCheckedChangeListener {
    private final AbstractKlineActivity activity;

    private IndicatorRadioListener(AbstractKlineActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(AbstractKlineActivity activity) {
        return new IndicatorRadioListener(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.onTopTargetChanged(group, checkedId);
    }
}
