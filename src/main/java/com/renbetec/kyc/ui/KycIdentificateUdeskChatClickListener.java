/*
 * Adapts KycIdentificateActivity to View.OnClickListener so that every click, with the clicked
 * view, goes to the activity's openUdeskChat. The factory method create returns a new instance on
 * each call.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycIdentificateUdeskChatClickListener implements View.OnClickListener {

    private final KycIdentificateActivity activity;

    private KycIdentificateUdeskChatClickListener(KycIdentificateActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(KycIdentificateActivity activity) {
        return new KycIdentificateUdeskChatClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openUdeskChat(v);
    }
}
