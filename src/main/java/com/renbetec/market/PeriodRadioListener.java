/*
 * Forwards each change of the period radio group to the kline activity's onPeriodChanged with the
 * group and checked id unchanged. The private constructor leaves create as the only way to build
 * one.
 */
package com.renbetec.market;

import android.widget.RadioGroup;

final class PeriodRadioListener implements RadioGroup.OnCheckedChangeListener {
    private final AbstractKlineActivity activity;

    private PeriodRadioListener(AbstractKlineActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(AbstractKlineActivity activity) {
        return new PeriodRadioListener(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.onPeriodChanged(group, checkedId);
    }
}
