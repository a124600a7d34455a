/*
 * Forwards every click it receives to the given activity's openUdeskChat, passing the clicked view
 * along. Instances come only from the static create factory.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycInfoDisplayClickListener implements View.OnClickListener {

	private final KycInfoDisplayActivity activity;

	private KycInfoDisplayClickListener(KycInfoDisplayActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(KycInfoDisplayActivity activity) {
		return new KycInfoDisplayClickListener(activity);
	}

	@Override
	public
	void onClick(View view) {
		activity.openUdeskChat(view);
	}
}
