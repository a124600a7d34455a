package com.renbetec.login.presenter;

import android.app.Activity;

import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.utils.ConfigUtils;

/**
 * Sets the gesture: the first pattern is kept, the second must match it. A match stores the
 * gesture for the current uid, turns the switch on and saves the session for gesture unlock.
 */
public class NinePointPresenter extends ActivityPresenter<NinePointPresenter.NinePointView> {
	private String firstPattern;

	public void savePattern(String pattern) {
		if (firstPattern == null) {
			firstPattern = pattern;
			getView().showSetFailure();
		} else if (!firstPattern.equals(pattern)) {
			getView().showPasswordError();
		} else {
			String uid = ConfigUtils.getDecodedStringOrDefault("user_config", "config_current_uid", "");
			ConfigUtils.putString("user_config", uid + "_config_gesture", pattern);
			ConfigUtils.putInt("user_config", uid + "_config_gesture_switch", 1);
			UserSession.getInstance().saveUser(UserSession.getInstance().getUser());
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	public void clearPattern() {
		firstPattern = null;
	}

	public interface NinePointView extends LifecycleHost {
		/** Mismatch with the first pattern. */
		void showPasswordError();

		/** First pattern taken; asks for it again. */
		void showSetFailure();
	}
}
