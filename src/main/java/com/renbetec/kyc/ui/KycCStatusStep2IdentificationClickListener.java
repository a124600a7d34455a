/*
 * Adapts KycCStatusActivity to View.OnClickListener so that every click, with its view, goes to
 * the activity's openIdentificationStep2. The factory method create returns a new instance on each
 * call.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycCStatusStep2IdentificationClickListener implements View.OnClickListener {

    private final KycCStatusActivity activity;

    private KycCStatusStep2IdentificationClickListener(KycCStatusActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(KycCStatusActivity activity) {
        return new KycCStatusStep2IdentificationClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openIdentificationStep2(v);
    }
}
