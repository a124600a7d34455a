/*
 * Adapts KycCStatusActivity to View.OnClickListener so that every click, with its view, goes to
 * the activity's openInfoDisplayFromStep2. The factory method create returns a new instance on
 * each call.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycCStatusStep2InfoDisplayClickListener implements View.OnClickListener {

    private final KycCStatusActivity activity;

    private KycCStatusStep2InfoDisplayClickListener(KycCStatusActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(KycCStatusActivity activity) {
        return new KycCStatusStep2InfoDisplayClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openInfoDisplayFromStep2(v);
    }
}
