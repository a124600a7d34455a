/*
 * Adapts ChooseKycTypeActivity to View.OnClickListener by forwarding every click, with the clicked
 * view, to the activity's onPersonalSelected. Each call to create returns a new instance.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class ChooseKycTypePersonalClickListener implements View.OnClickListener {

    private final ChooseKycTypeActivity activity;

    private ChooseKycTypePersonalClickListener(ChooseKycTypeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ChooseKycTypeActivity activity) {
        return new ChooseKycTypePersonalClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onPersonalSelected(v);
    }
}
