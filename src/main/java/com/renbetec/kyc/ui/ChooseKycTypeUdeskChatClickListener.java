/*
 * Adapts ChooseKycTypeActivity to View.OnClickListener by forwarding every click, with the clicked
 * view, to the activity's openUdeskChat. Each call to create returns a new instance.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class ChooseKycTypeUdeskChatClickListener implements View.OnClickListener {

    private final ChooseKycTypeActivity activity;

    private ChooseKycTypeUdeskChatClickListener(ChooseKycTypeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ChooseKycTypeActivity activity) {
        return new ChooseKycTypeUdeskChatClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openUdeskChat(v);
    }
}
