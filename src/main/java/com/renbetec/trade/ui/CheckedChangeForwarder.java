/*
 * Forwards each radio group selection change, with the group and the newly checked id, to the
 * fragment's onStepChanged; the listener holds a strong reference to that fragment.
 */
package com.renbetec.trade.ui;

import android.widget.RadioGroup;

final class CheckedChangeForwarder implements RadioGroup.OnCheckedChangeListener {
    private final TradeSpotFragment target;

    private CheckedChangeForwarder(TradeSpotFragment target) {
        this.target = target;
    }

    public static RadioGroup.OnCheckedChangeListener of(TradeSpotFragment target) {
        return new CheckedChangeForwarder(target);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        target.onStepChanged(group, checkedId);
    }
}
