/*
 * Forwards every click it receives to the given activity's openHelpPage, passing the clicked view.
 * Instances come only from the static create factory.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycSuccessClickListener implements View.OnClickListener {

	private final KycSuccessActivity activity;

	private KycSuccessClickListener(KycSuccessActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(KycSuccessActivity activity) {
		return new KycSuccessClickListener(activity);
	}

	@Override
	public
	void onClick(View view) {
		activity.openHelpPage(view);
	}
}
