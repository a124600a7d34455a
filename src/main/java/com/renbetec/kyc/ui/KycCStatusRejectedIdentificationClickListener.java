/*
 * Adapts KycCStatusActivity to View.OnClickListener so that every click, with the clicked view,
 * goes to the activity's openIdentificationForRejected. The factory method create returns a new
 * instance on each call.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycCStatusRejectedIdentificationClickListener implements View.OnClickListener {

    private final KycCStatusActivity activity;

    private KycCStatusRejectedIdentificationClickListener(KycCStatusActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(KycCStatusActivity activity) {
        return new KycCStatusRejectedIdentificationClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openIdentificationForRejected(v);
    }
}
