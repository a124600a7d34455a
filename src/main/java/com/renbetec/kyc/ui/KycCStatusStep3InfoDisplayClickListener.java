/*
 * Adapts KycCStatusActivity to View.OnClickListener so that every click, with its view, goes to
 * the activity's openInfoDisplayFromStep3. The factory method create returns a new instance on
 * each call.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycCStatusStep3InfoDisplayClickListener implements View.OnClickListener {

    private final KycCStatusActivity activity;

    private KycCStatusStep3InfoDisplayClickListener(KycCStatusActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(KycCStatusActivity activity) {
        return new KycCStatusStep3InfoDisplayClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openInfoDisplayFromStep3(v);
    }
}
