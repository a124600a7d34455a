/*
 * Adapts KycCStatusActivity to View.OnClickListener by forwarding every click, with the clicked
 * view, to the activity's openIdentification. Each call to create returns a new instance.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycCStatusIdentificationClickListener implements View.OnClickListener {

    private final KycCStatusActivity activity;

    private KycCStatusIdentificationClickListener(KycCStatusActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(KycCStatusActivity activity) {
        return new KycCStatusIdentificationClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openIdentification(v);
    }
}
