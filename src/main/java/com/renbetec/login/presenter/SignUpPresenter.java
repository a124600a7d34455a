/*
 * Drives a sign-up screen: it sends verification codes, runs a 60-second resend countdown and
 * submits the registration request. attach must run first, because it pulls the optional
 * LoginTarget from the launching Intent, and register later hands that target to LoginHelper on
 * success. sendSmsCode starts the countdown before its request and stops it on failure or error.
 * The countdown task reschedules itself once a second on the main thread and re-enables sending
 * when it reaches zero.
 */
package com.renbetec.login.presenter;

import android.app.Activity;
import android.content.Intent;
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
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.config.ApiUrls;
import com.renbetec.login.bean.LoginResponse;
import com.renbetec.login.bean.LoginTarget;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.network.response.IResponse;
import com.renbetec.utils.ChannelUtils;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.NetworkStatus;

public class SignUpPresenter extends ActivityPresenter<SignUpPresenter.SignUpView> {
	private int secondsLeft = 60;
	/**
	 * Holds the last account name submitted to register, so finishRegister can save it after
	 * success.
	 */
	private String email = "";
	private LoginTarget target;
	@Override
	public void attach(BaseCoreActivity activity, SignUpView view) {
		super.attach(activity, view);
		final Intent intent = getActivity().getIntent();
		if (intent != null) {
			final Bundle bundle = intent.getExtras();
			// The extra is used only if it is present under the key target. It is cast to
			// LoginTarget, so the stored object must implement that interface, as TargetAct and
			// RunnableTarget do.
			if (bundle != null && bundle.containsKey("target")) {
				target = (LoginTarget) bundle.get("target");
			}
		}
	}

	public void sendSmsCode(String nationalCode, String mobileOrEmail) {
		// A null or empty account returns silently, with no toast.
		if (mobileOrEmail== null || mobileOrEmail.equals("")) {
			return;
		}
		boolean isInternet = NetworkStatus.isNetworkConnected(getActivity());
		if (!isInternet) {
			CommonUtils.showToastResource(getActivity(), R.string.vl);
		} else {
			PostParams params = ParamsFactory.postParams().setUrl(ApiUrls.SEND_SMS_CODE)
				.addParam("countries", nationalCode).addParam("mobile", mobileOrEmail).addParam("userAgent", "M:acmeapp:phone:android")
					.addParam("version", 207)
					.addParam("deviceId", DeviceInfo.getUniqueId())
					.addParam("lang", CommonUtils.currentLocaleTag()).build();
			// The countdown starts as soon as the request is issued, which disables the send
			// control before any response arrives. For this reason the failure and error handlers
			// must call stopCountdown to re-enable it.
			startCountdown();
			NetworkClient.getInstance().request(params, BaseResponse.class,
				LifecycleResponseCallback.create(getView(),new ResponseCallback() {
					@Override
					public void onSuccess(@NonNull IResponse response) {
						handleSuccess((BaseResponse) response);
					}

					@Override
					public void onFailure(@Nullable IResponse response) {
						handleFailure((BaseResponse) response);
					}

					public void handleFailure(@Nullable BaseResponse response) {
						super.onFailure(response);
						stopCountdown();
						if (response != null && !TextUtils.isEmpty(response.getMessage())) {
							CommonUtils.showToast(getActivity(), response.getMessage());
						} else {
							CommonUtils.showToastResource(getActivity(), R.string.tw);
						}
					}

					// Success only defers to the base callback, so the countdown keeps running and
					// the user must wait before resending.
					public void handleSuccess(@NonNull BaseResponse response) {
						super.onSuccess(response);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						stopCountdown();
						CommonUtils.showToastResource(getActivity(), R.string.tw);
					}
				}));
		}
	}

	/**
	 * The phone argument doubles as the account name: it is sent under name and remembered in
	 * email. level is sent as a string under passwordSecrityScore, and utm_source is looked up in
	 * ChannelUtils.channelCodes for the current channel.
	 */
	public void register(String type, String nationalCode, String phone,String code, String password, int level) {
		if (phone == null || phone.equals("")) {
			return;
		}
		boolean isInternet = NetworkStatus.isNetworkConnected(getActivity());
		if (!isInternet) {
			CommonUtils.showToastResource(getActivity(), R.string.vl);
		} else {
			this.email = phone;
			PostParams params = ParamsFactory.postParams().setUrl(ApiUrls.REGISTER)
					.addParam("countries",nationalCode)
					.addParam("name",phone)
					.addParam("type", type)
					.addParam("captcha", code)
					.addParam("password", password)
					.addParam("passwordSecrityScore", String.valueOf(level))
					.addParam("channel_name", "acme")
					.addParam("utm_source", ChannelUtils.channelCodes.get(ChannelUtils.getChannel()))
					.addParam("userAgent", "M:acmeapp:phone:android")
					.addParam("version", 207)
					.addParam("deviceId", DeviceInfo.getUniqueId())
					.addParam("lang", CommonUtils.currentLocaleTag()).build();
			NetworkClient.getInstance().request(params, LoginResponse.class,LifecycleResponseCallback.create(getView(), new ResponseCallback() {
				@Override
				public void onSuccess(@NonNull IResponse response) {
					handleSuccess((LoginResponse) response);
				}

				@Override
				public void onFailure(@Nullable IResponse response) {
					handleFailure((LoginResponse) response);
				}

				@Override
				public void onStart() {
					super.onStart();
					getView().showMessage("","");
				}

				public void handleFailure(@Nullable LoginResponse response) {
					super.onFailure(response);
					if (response != null && !TextUtils.isEmpty(response.getMessage())) {
						CommonUtils.showToast(getActivity(), response.getMessage());
					} else {
						CommonUtils.showToastResource(getActivity(), R.string.z5);
					}
				}

				public void handleSuccess(@NonNull LoginResponse response) {
					super.onSuccess(response);
					// LoginHelper receives the response, the target read in attach, and
					// finishRegister as its completion callback.
					LoginHelper.getInstance().onLoginSuccess(getView(),response, getActivity(), SignUpPresenter.this.target,this::finishRegister);
				}


				// Stores the account name under the shared config_email key, which has no user
				// prefix, and shows a toast. It then sets RESULT_OK and finishes the activity
				// after a 50 ms delay on the main thread.
				void finishRegister() {
					ConfigUtils.putString("user_config", "config_email", email);
					CommonUtils.showToastResource(getActivity(), R.string.z6);
					MainThreadHandler.getInstance().postDelayed(new Runnable() {
						@Override
						public void run() {
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					}, 50);
				}

				@Override
				public void onError(Throwable e) {
					super.onError(e);
					CommonUtils.showToastResource(getActivity(), R.string.z5);
				}

				@Override
				public void onComplete() {
					super.onComplete();
					getView().hideLoading();
				}
			}));
		}
	}

	/**
	 * Each run decrements the counter, clamps it at 0 and shows it through the view. Starting from
	 * 60, the first tick after one second shows 59. The sixtieth tick shows 0 and calls
	 * stopCountdown instead of rescheduling.
	 */
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			secondsLeft--;
			if (secondsLeft < 0) {
				secondsLeft = 0;
			}
			getView().setCountdownText(String.format(getString(R.string.xt), secondsLeft));

			if (secondsLeft > 0) {
				MainThreadHandler.getInstance().postDelayed(this, 1000);
			} else {
				stopCountdown();
			}
		}
	};

	protected void startCountdown() {
		getView().setSendEnabled(false);
		secondsLeft = 60;
		// Cancelling any pending tick first stops a second call from running two chains, which
		// would count down twice per second.
		MainThreadHandler.getInstance().cancel(countdownTask);
		MainThreadHandler.getInstance().postDelayed(countdownTask, 1000);
	}

	protected void stopCountdown() {
		MainThreadHandler.getInstance().cancel(countdownTask);
		getView().setSendEnabled(true);
		secondsLeft = 60;
	}

	/**
	 * The view must handle enabling the send control and showing countdown text. The other view
	 * calls used here, showMessage and hideLoading, come through LifecycleHost.
	 */
	public interface SignUpView extends LifecycleHost {
		void setSendEnabled(boolean enabled);

		void setCountdownText(String text);
	}
}
