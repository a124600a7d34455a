/*
 * Completes a login. onLoginSuccess stores the token and trader data in UserSession, then fetches
 * the full user on the lifecycle's IO chain under a loading subscriber. When that user arrives,
 * LoginCallback calls handleUserLoaded, which unlocks the app, reports the login, registers the
 * push client, routes the screen and finally runs the caller's action. The single instance is
 * built lazily by a holder class.
 */
package com.renbetec.account.helper;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renbetec.app.HuobiApplication;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.lifecycle.AppLifecycleTracker;
import com.renbetec.login.bean.LoginResponse;
import com.renbetec.login.bean.LoginTarget;
import com.renbetec.login.bean.User;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.login.ui.SecurityGuideActivity;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.statistics.StatisticsManager;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.CryptoUtils;
import com.renbetec.utils.RxUtils;
import com.igexin.sdk.PushManager;

import rx.functions.Action0;

public class LoginHelper {

    public static LoginHelper getInstance() {
        return LoginHelperHolder.instance;
    }

    public void onLoginSuccess(LifecycleHost lifecycleHost, LoginResponse loginResponse, Context context, LoginTarget loginData, Action0 action) {
        // The token must be set before fetchUser, which emits an error when no token is held; the
        // trader flag also decides which endpoint fetchUser uses.
        UserSession.getInstance().setToken(loginResponse.getToken());
        // Only userType 1 sets the trader flag and passes the user's symbol to the exchange-codes
        // repository.
        if (loginResponse.getUser().getUserType() == 1) {
            UserSession.getInstance().setTrader(true);
            ExchangeCodesRepository.getInstance().setNegativeCodes(loginResponse.getUser().getSymbol());
        }
        UserSession.getInstance().fetchUser()
                .compose(RxUtils.bindToLifecycleIo(lifecycleHost))
                .subscribe(LoadingSubscriber.create(lifecycleHost, LoginCallback.create(this, context, loginData, action)));
    }

    /**
     * action runs last, after routing has started, and a null action is skipped.
     */
    void handleUserLoaded(Context context, LoginTarget loginData, Action0 action, User user) {
        AppLifecycleTracker.getInstance().unlockApp();

        StatisticsManager.onUserLogin(context);
        bindPushClient(context);
        checkSecurityGuide(context, loginData);
        if (action != null) {
            action.call();
        }
    }

    // Registers the push client id with the server once per user; the stored id marks it as done.
    private void bindPushClient(Context context) {
        // Both the push client id and the user's uid must be non-empty; otherwise nothing is sent.
        String clientId = PushManager.getInstance().getClientid(context);
        if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(UserSession.getInstance().getUid())) {
            String s = ConfigUtils.getDecodedString("user_config", UserSession.getInstance().getUid() + "_getui_bind");
            // The stored value is decrypted first when the per-uid flag says it was written
            // encrypted; any non-empty result means binding already happened.
            if (ConfigUtils.getBoolean("user_config", UserSession.getInstance().getUid() + "_config_sectet")) {
                s = CryptoUtils.decrypt(s, "ENCRYPTION_KEY_PLACEHOLDER");
            }
            if (!TextUtils.isEmpty(s)) {
                return;
            }

            PostParams postParams = ParamsFactory.postParams()
                    .setUrl(ApiUrls.PUSH_BIND_URL)
                    .addParam("cid", clientId)
                    .addParam("deviceToken", "")
                    .addParam("deviceType", "2")
                    .addParam("userId", UserSession.getInstance().getUid())
                    .addParam("userAgent", "M:exampleapp:phone:android")
                    .addParam("version", 207)
                    .addParam("deviceId", DeviceInfo.getUniqueId())
                    .addParam("lang", CommonUtils.currentLocaleTag()).build();
            // A success records the binding; without one nothing is stored here, so the next login
            // tries again. The saved id is read again from the push manager, stored encrypted, and
            // the flag is set.
            NetworkClient.getInstance().request(postParams, BaseResponse.class, new ResponseCallback<BaseResponse>() {
                @Override
                public void onSuccess(@NonNull BaseResponse baseResponse) {
                    super.onSuccess(baseResponse);
                    ConfigUtils.putString("user_config", UserSession.getInstance().getUid() + "_getui_bind", CryptoUtils.encrypt(PushManager.getInstance().getClientid(HuobiApplication.getInstance()), "ENCRYPTION_KEY_PLACEHOLDER"));
                    ConfigUtils.putBoolean("user_config", UserSession.getInstance().getUid() + "_config_sectet", true);
                }
            });
        }
    }

    private void checkSecurityGuide(Context context, LoginTarget data) {
        // Routes only when a current uid has been saved, which saveUser does; context must be an
        // Activity because it is cast below.
        if (!TextUtils.isEmpty(ConfigUtils.getDecodedStringOrDefault("user_config", "config_current_uid", ""))) {
            if (!SecurityGuideActivity.showIfNeeded((Activity) context, data)) {
                // If the security guide is not shown, a non-trader with no target gets the KYC
                // hint, and every other case is redirected to the target.
                if (data == null && !UserSession.getInstance().isTrader()) {
                    KycStatusManager.getInstance().showKycHint((Activity) context);
                } else {
                    LoginNavigator.redirectTo((Activity) context, data, true);
                }
            }
        }
    }

    /**
     * The instance is built when this holder class is first used, on the first getInstance call.
     */
    private static class LoginHelperHolder {
        private static LoginHelper instance = new LoginHelper();
    }
}
