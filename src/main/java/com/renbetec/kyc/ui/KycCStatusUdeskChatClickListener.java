/*
 * Adapts KycCStatusActivity to View.OnClickListener by forwarding every click, with its view, to
 * the activity's openUdeskChat. Each call to create returns a new instance.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycCStatusUdeskChatClickListener implements View.OnClickListener {

    private final KycCStatusActivity activity;

    private KycCStatusUdeskChatClickListener(KycCStatusActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(KycCStatusActivity activity) {
        return new KycCStatusUdeskChatClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openUdeskChat(v);
    }
}
