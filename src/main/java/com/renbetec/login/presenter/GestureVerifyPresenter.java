package com.renbetec.login.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.lifecycle.AppLifecycleTracker;
import com.renbetec.login.bean.LoginTarget;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.GestureUtils;
import com.renbetec.view.DialogUtils;

/**
 * Checks a drawn gesture against the one stored for the current uid. A match restores the stored
 * session; five misses clear the gesture and open the password login.
 */
public class GestureVerifyPresenter extends ActivityPresenter<GestureVerifyPresenter.GestureVerifyView> {
	private static final int MAX_ERRORS = 5;
	private int errors;
	private LoginTarget target;
	private String uid = ConfigUtils.getDecodedStringOrDefault("user_config", "config_current_uid", "");

	@Override
	public void attach(BaseCoreActivity activity, GestureVerifyView view) {
		super.attach(activity, view);
		Bundle bundle = activity.getIntent() == null ? null : activity.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("target")) {
			target = (LoginTarget) bundle.get("target");
		}
		view.showEmail(getAccount());
	}

	private String getAccount() {
		String email = ConfigUtils.getDecodedStringOrDefault("user_config", uid + "_config_email", "");
		return TextUtils.isEmpty(email) ? ConfigUtils.getDecodedStringOrDefault("user_config", uid + "_config_phone", "") : email;
	}

	public void verifyGesture(String gesture) {
		if (gesture.equals(ConfigUtils.getDecodedStringOrDefault("user_config", uid + "_config_gesture", ""))) {
			UserSession.getInstance().restoreSession();
			if (UserSession.getInstance().isLoggedIn()) {
				AppLifecycleTracker.getInstance().unlockApp();
				LoginNavigator.redirectTo(getActivity(), target, true);
				getActivity().finish();
				return;
			}
			goToLogin();
		} else {
			onGestureError();
		}
	}

	/** Shows the error with the tries left, then the account again once the draw is reset. */
	public void onGestureError() {
		errors++;
		if (errors >= MAX_ERRORS) {
			GestureUtils.clearGesture();
			UserSession.getInstance().clearStoredSession();
			goToLogin();
			return;
		}
		getView().showError(String.format(getString(R.string.gl), MAX_ERRORS - errors));
		getActivity().getWindow().getDecorView().postDelayed(() -> {
			if (getView() != null) {
				getView().restoreEmail(getAccount());
			}
		}, 1000);
	}

	public void showForgotGestureDialog() {
		DialogUtils.showOneButtonDialog(getActivity(), "", getString(R.string.gm), getString(R.string.sz),
				getString(R.string.t0), (DialogInterface dialog, int which) -> {
					GestureUtils.clearGesture();
					UserSession.getInstance().clearStoredSession();
					goToLogin();
				});
	}

	/** Opens the password login with the same target and closes this screen. */
	public void goToLogin() {
		getActivity().startActivity(LoginNavigator.attachTarget(new Intent(getActivity(), UserLoginActivity.class), target));
		getActivity().finish();
	}

	/** Leaves the app: this screen cannot be skipped with back. */
	public void exitApp() {
		getActivity().moveTaskToBack(true);
	}

	public interface GestureVerifyView extends LifecycleHost {
		void restoreEmail(String email);

		void showEmail(String email);

		void showError(String error);
	}
}
