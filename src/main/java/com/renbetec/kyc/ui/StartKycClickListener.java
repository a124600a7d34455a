/*
 * Forwards every click it receives to the given activity's onServiceClick, passing the clicked
 * view. Instances come only from the static create factory.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class StartKycClickListener implements View.OnClickListener {

	private final StartKycActivity activity;

	private StartKycClickListener(StartKycActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(StartKycActivity activity) {
		return new StartKycClickListener(activity);
	}

	@Override
	public
	void onClick(View view) {
		activity.onServiceClick(view);
	}
}
