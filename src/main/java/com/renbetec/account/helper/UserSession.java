/*
 * Holds the signed-in state in one shared instance: token, trader flag, current User and userId,
 * with the durable part kept in the user_config store. restoreSession rebuilds memory from
 * storage, fetchUser loads the user from the server, and setUser keeps and persists a user. logout
 * wipes stored data before resetSession clears memory and dependent caches.
 */
package com.renbetec.account.helper;

import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.account.entity.Trader;
import com.renbetec.account.state.StateHolder;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.task.PrefsUtils;
import com.renbetec.config.ApiUrls;
import com.renbetec.finance.deposit.VirtualAddressCache;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.login.api.UserApi;
import com.renbetec.login.bean.User;
import com.renbetec.login.unread.UnReadManager;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.CallbackSubscriber;
import com.renbetec.trade.order.AccountAssetManager;
import com.renbetec.trade.order.CurrentOrderCache;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.GestureUtils;
import com.renbetec.utils.RxUtils;

import java.util.Map;

import rx.Observable;
import rx.subjects.ReplaySubject;

public class UserSession {
    private String token;
    private boolean trader;
    private User user;
    /**
     * Read from storage when the instance is built, so the last signed-in id is known before any
     * login.
     */
    private String userId = ConfigUtils.getDecodedStringOrDefault("user_config", "config_current_uid", "");

    private UserSession() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static UserSession getInstance() {
        return UserSessionHolder.instance;
    }

    public synchronized User getUser() {
        return user;
    }

    public synchronized void restoreSession() {
        // Needs a stored id plus either a saved gesture entry or a token already held. The token
        // is then replaced by the stored access token, which is empty if none was saved, leaving
        // the session logged out.
        if (!TextUtils.isEmpty(userId) &&
                (!TextUtils.isEmpty(ConfigUtils.getDecodedStringOrDefault("user_config", userId + "_config_gesture", ""))
                        || !TextUtils.isEmpty(token))) {
            token = ConfigUtils.getDecodedStringOrDefault("user_config", userId + "_config_accesstoken", "");
            if (!TextUtils.isEmpty(token)) {
                if (user == null) {
                    user = new User();
                }
                trader = ConfigUtils.getBoolean("user_config", userId + "_config_istrader");
                user.loadFromSp(userId);
            }
        }
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    public void resetSession() {
        // Clears the in-memory token and trader flag and the dependent caches, then posts a
        // StateHolder event; user and userId are left as they are.
        token = "";
        trader = false;
        ExchangeCodesRepository.getInstance().clearNegativeCodes();
        UnReadManager.getInstance().clear();
        AccountAssetManager.getInstance().reset();
        KycStatusManager.getInstance().reset();

        CurrentOrderCache.getInstance().clearCache();
        VirtualAddressCache.getInstance().clearCache();
        org.greenrobot.eventbus.EventBus.getDefault().post(new StateHolder(true));
    }

    public synchronized void setUser(User user) {
        // A null user is ignored and the previous one kept.
        if (user != null) {
            this.user = user;
            saveUser(user);
        }
    }

    public Observable<User> fetchUser() {
        // There are three paths. No token gives an observable that fails at once, and a trader
        // posts to the trader-info URL and maps the result with TraderMapper. Anyone else goes
        // through the user API.
        if (!isLoggedIn()) {
            // Not logged in: emit an error right away
            return Observable.create(
                    SubscriberStarter.getInstance());
        }

        if (trader) {
            Map<String, Object> params = ParamsBuilder
                    .create()
                    .put("token", UserSession.getInstance().getToken())
                    .put("userAgent", "M:exampleapp:phone:android")
                    .put("version", String.valueOf(207))
                    .put("deviceId", DeviceInfo.getUniqueId())
                    .put("lang", CommonUtils.currentLocaleTag()).build();
            return ApiClient.getLegacyService(UserApi.class)
                    .postDynamic(ApiUrls.TRADER_INFO_URL, params)
                    .compose(ApiClient.intStatusTransformer())
                    .map(TraderMapper.create(this));
        }

        // The subject subscribes the session's own handler and starts the request now, so the
        // handler runs even if the caller never subscribes. A caller subscribing later still
        // receives the result, because the subject replays it.
        ReplaySubject<User> replaySubject = ReplaySubject.create();
        replaySubject.subscribe(CallbackSubscriber.create(UserHandler.create(this)));
        ApiClient.getService(UserApi.class)
                .getUser()
                .compose(ApiClient.stringStatusTransformer())
                .compose(RxUtils.ioToComputation())
                .subscribe(replaySubject);
        return replaySubject;
    }

    /**
     * Builds a User from the trader's id, uid and phone, passes the trader's symbol to the
     * exchange-codes repository and saves the user through setUser.
     */
    User createUserFromTrader(Trader result) {
        User user = new User();
        user.setUserId(result.getId());
        user.setUid(result.getUid());
        user.setPhone(result.getPhone());
        ExchangeCodesRepository.getInstance().setNegativeCodes(result.getSymbol());
        setUser(user);
        return user;
    }

    void applyUser(User user) {
        setUser(user);
    }

    public synchronized void saveUser(User user) {
        if (user != null) {
            // Email and phone are stored as keys pointing at the userId; the token, trader flag
            // and user fields are written only when gestures are enabled.
            userId = user.getUserId();
            ConfigUtils.putString("user_config", "config_current_uid", userId);
            if (!TextUtils.isEmpty(user.getEmail())) {
                ConfigUtils.putString("user_config", user.getEmail(), userId);
            }
            if (!TextUtils.isEmpty(user.getPhone())) {
                ConfigUtils.putString("user_config", user.getPhone(), userId);
            }
            if (GestureUtils.isGestureEnabled()) {
                ConfigUtils.putString("user_config", userId + "_config_accesstoken", token);
                ConfigUtils.putBoolean("user_config", userId + "_config_istrader", trader);
                user.saveToSP();
            }
        }
    }

    public synchronized void logout() {
        // Stored data is cleared while userId still names it; clearing userId first would leave
        // the old token and user entries behind.
        clearStoredSession();
        userId = "";
        ConfigUtils.putString("user_config", "config_current_uid", "");
        resetSession();
    }

    public void clearStoredSession() {
        if (!TextUtils.isEmpty(userId)) {
            PrefsUtils.remove("user_config", userId + "_config_accesstoken");
            User.clearSP(userId);
        }
    }

    public int getVipBadgeRes() {
        int vipLevel;
        if (user != null) {
            vipLevel = user.getVipLevel();
        } else {
            vipLevel = 0;
        }

        // Levels 1 to 6 each get their own badge; 0, used when no user is loaded, and any other
        // level get the default.
        switch (vipLevel) {
            case 1:
                return R.drawable.a3v;
            case 2:
                return R.drawable.a3w;
            case 3:
                return R.drawable.a3x;
            case 4:
                return R.drawable.a3y;
            case 5:
                return R.drawable.a3z;
            case 6:
                return R.drawable.a40;
            default:
                return R.drawable.a3u;
        }
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getUid() {
        // Returns an empty string, not null, when no user is loaded.
        return user != null
                ? user.getUid() : "";
    }

    public String getPhone() {
        return user != null ? user.getPhone() : "";
    }

    public boolean isAssetPwdSet() {
        return user != null && user.getAssetPwdSet();
    }

    public boolean isTrader() {
        return trader;
    }

    public void setTrader(boolean trader) {
        this.trader = trader;
    }

    private static class UserSessionHolder {
        private static UserSession instance = new UserSession();
    }
}
