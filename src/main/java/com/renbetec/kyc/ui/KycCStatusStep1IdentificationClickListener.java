/*
 * Adapts KycCStatusActivity to View.OnClickListener so that every click, with its view, goes to
 * the activity's openIdentificationStep1. The factory method create returns a new instance on each
 * call.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycCStatusStep1IdentificationClickListener implements View.OnClickListener {

    private final KycCStatusActivity activity;

    private KycCStatusStep1IdentificationClickListener(KycCStatusActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(KycCStatusActivity activity) {
        return new KycCStatusStep1IdentificationClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openIdentificationStep1(v);
    }
}
