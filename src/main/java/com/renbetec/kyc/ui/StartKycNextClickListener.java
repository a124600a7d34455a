package com.renbetec.kyc.ui;

import android.view.View;

/**
 * Adapts StartKycActivity to View.OnClickListener by forwarding every click, with the clicked
 * view, to onNextClick. Each call to create returns a new instance.
 */
final class StartKycNextClickListener implements View.OnClickListener {

    private final StartKycActivity activity;

    private StartKycNextClickListener(StartKycActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(StartKycActivity activity) {
        return new StartKycNextClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onNextClick(v);
    }
}
