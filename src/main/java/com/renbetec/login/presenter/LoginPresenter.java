package com.renbetec.login.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.account.helper.LoginHelper;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.login.bean.LoginResponse;
import com.renbetec.login.bean.LoginTarget;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.KeyboardUtils;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.view.keyboard.CustomBoardView;

/**
 * Presenter for the login screen: password login, then the captcha, ID-card or GA step the server
 * asks for by status, then LoginHelper with the optional login target.
 */
public class LoginPresenter extends ActivityPresenter<LoginPresenter.LoginView> {
	/** Failure statuses that ask for one more login step. */
	public static final int STATUS_CAPTCHA = 2, STATUS_AUTH_CARD = 3, STATUS_GA = 4;
	private boolean traderLogin = ConfigUtils.getBoolean("user_config", "is_trader_login_type");
	private int authType;
	private LoginTarget target;

	@Override
	public void attach(BaseCoreActivity activity, LoginView view) {
		super.attach(activity, view);
		Bundle bundle = activity.getIntent() == null ? null : activity.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("target")) {
			target = (LoginTarget) bundle.get("target");
		}
		view.setTraderMode(traderLogin);
	}

	public boolean isTraderLogin() {
		return traderLogin;
	}

	public void setTraderLogin(boolean traderLogin) {
		this.traderLogin = traderLogin;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	/** Same checks and toasts as the password check in the settings screen. */
	public void login(boolean trader) {
		String email = getView().getEmail();
		if (!NetworkStatus.isNetworkConnected(getActivity())) {
			CommonUtils.showToastResource(getActivity(), R.string.vl);
		} else if (TextUtils.isEmpty(email)) {
			CommonUtils.showToastResource(getActivity(), R.string.tl);
		} else if (!CommonUtils.isEmail(email) && !CommonUtils.isDigitsOnly(email)) {
			CommonUtils.showToastResource(getActivity(), R.string.tk);
		} else if (TextUtils.isEmpty(getView().getPassword())) {
			CommonUtils.showToastResource(getActivity(), R.string.wo);
		} else {
			traderLogin = trader;
			send(params());
		}
	}

	/** ID-panel step: the chosen card type and number go with the password login. */
	public void verifyAuthCode() {
		send(params().addParam("auth_type", authType).addParam("card_no", getView().getAuthCardNo()));
	}

	/** Code-panel step: the six-digit GA code goes with the password login. */
	public void loginWithGa() {
		send(params().addParam("ga_code", getView().getGaCode()));
	}

	/** Loads a fresh captcha image; the path is relative to the API base URL. */
	public void showCaptchaImage() {
		getView().setEmail(ApiUrls.CAPTCHA_PATH + "?t=" + System.currentTimeMillis());
	}

	public void exit() {
		KeyboardUtils.hideKeyboard(getActivity());
		getActivity().finish();
	}

	private PostParams.PostParamsBuilder params() {
		PostParams.PostParamsBuilder builder = ParamsFactory.postParams().setUrl(ApiUrls.LOGIN_URL)
				.addParam("email", getView().getEmail())
				.addParam("password", CommonUtils.md5Salted(getView().getPassword()))
				.addParam("captcha", getView().getCaptcha())
				.addParam("userAgent", "M:exampleapp:phone:android")
				.addParam("version", 207)
				.addParam("deviceId", DeviceInfo.getUniqueId())
				.addParam("lang", CommonUtils.currentLocaleTag());
		if (traderLogin) {
			builder.addParam("user_type", 1);
		}
		return builder;
	}

	private void send(PostParams.PostParamsBuilder builder) {
		KeyboardUtils.hideKeyboard(getActivity());
		getView().getKeyboardView().hideKeyboardLayout();
		getView().showMessage("", "");
		NetworkClient.getInstance().request(builder.build(), LoginResponse.class, new ResponseCallback<LoginResponse>() {
			@Override
			public void onSuccess(@NonNull LoginResponse response) {
				super.onSuccess(response);
				getView().onLoginSuccess();
				LoginHelper.getInstance().onLoginSuccess(getView(), response, getActivity(), target, LoginPresenter.this::finishLogin);
			}

			@Override
			public void onFailure(@Nullable LoginResponse response) {
				super.onFailure(response);
				String msg = response == null ? null : response.getMessage();
				int status = response == null ? 0 : response.getStatus();
				if (status == STATUS_CAPTCHA) {
					showCaptchaImage();
				} else if (status == STATUS_AUTH_CARD) {
					getView().showMessage(msg);
				} else if (status == STATUS_GA) {
					getView().clearGaCode();
					getView().showToast(msg);
				}
				getView().showErrorDialog(msg);
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				getView().showErrorDialog(null);
			}

			@Override
			public void onComplete() {
				super.onComplete();
				getView().hideLoading();
			}
		});
	}

	/** Remembers the account for the login mode used, then closes the screen. */
	void finishLogin() {
		ConfigUtils.putString("user_config", traderLogin ? "config_trader_email" : "config_email", getView().getEmail());
		getActivity().finish();
	}

	public interface LoginView extends LifecycleHost {
		String getEmail();

		String getPassword();

		String getCaptcha();

		String getAuthCardNo();

		String getGaCode();

		/** Shows the error area with the captcha image at this URL. */
		void setEmail(String captchaUrl);

		void clearGaCode();

		void showErrorDialog(String msg);

		/** Switches to the ID-card panel. */
		void showMessage(String msg);

		/** Switches to the six-digit code panel. */
		void showToast(String msg);

		void onLoginSuccess();

		CustomBoardView getKeyboardView();

		void setTraderMode(boolean isTrader);
	}
}
