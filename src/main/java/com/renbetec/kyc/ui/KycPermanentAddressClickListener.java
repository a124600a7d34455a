/*
 * Forwards every click it receives to the given activity's openUdeskChat, passing the clicked view
 * along. Instances come only from the static create factory.
 */
package com.renbetec.kyc.ui;

import android.view.View;

final class KycPermanentAddressClickListener implements View.OnClickListener {

	private final KycPermanentAddressActivity activity;

	private KycPermanentAddressClickListener(KycPermanentAddressActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(KycPermanentAddressActivity activity) {
		return new KycPermanentAddressClickListener(activity);
	}

	@Override
	public
	void onClick(View view) {
		activity.openUdeskChat(view);
	}
}
