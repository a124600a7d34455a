package com.renbetec.kyc.ui;

import android.view.View;

/**
 * Adapts StartKycActivity to View.OnClickListener by forwarding every click, with the clicked
 * view, to onChooseTypeClick. Each call to create returns a new instance.
 */
final class StartKycChooseTypeClickListener implements View.OnClickListener {

    private final StartKycActivity activity;

    private StartKycChooseTypeClickListener(StartKycActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(StartKycActivity activity) {
        return new StartKycChooseTypeClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onChooseTypeClick(v);
    }
}
