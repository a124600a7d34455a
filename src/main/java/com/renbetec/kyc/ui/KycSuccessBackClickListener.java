/*
 * Forwards every click it receives to the given activity's openUdeskChat, passing the clicked
 * view. Instances come only from the static create factory.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycSuccessBackClickListener implements View.OnClickListener {

	private final KycSuccessActivity activity;

	private KycSuccessBackClickListener(KycSuccessActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(KycSuccessActivity activity) {
		return new KycSuccessBackClickListener(activity);
	}

	@Override
	public
	void onClick(View view) {
		activity.openUdeskChat(view);
	}
}
