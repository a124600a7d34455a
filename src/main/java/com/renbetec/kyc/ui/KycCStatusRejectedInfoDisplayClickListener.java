/*
 * Adapts KycCStatusActivity to View.OnClickListener so that every click, with its view, goes to
 * the activity's openInfoDisplayFromRejected. The factory method create returns a new instance on
 * each call.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycCStatusRejectedInfoDisplayClickListener implements View.OnClickListener {

    private final KycCStatusActivity activity;

    private KycCStatusRejectedInfoDisplayClickListener(KycCStatusActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(KycCStatusActivity activity) {
        return new KycCStatusRejectedInfoDisplayClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openInfoDisplayFromRejected(v);
    }
}
