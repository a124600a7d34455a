/*
 * Singleton that performs app startup once from the main process. The order matters. The crash
 * handler is installed first so that later failures are logged. Then the main-thread handler is
 * reset, and statistics, the Udesk customer-service SDK, a channel-specific library, the HTTP
 * client, the connectivity listener and activity lifecycle callbacks are set up in turn. Push
 * registration and the language and theme statistics run afterwards on a new thread, so they do
 * not block onCreate.
 */
package com.renbetec.app.device;

import android.text.TextUtils;

import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskConst;
import cn.udesk.UdeskSDKManager;

import com.renbetec.app.CrashHandler;
import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.config.AppConstants;
import com.renbetec.lifecycle.ActivityLifecycleHandler;
import com.renbetec.lifecycle.AppLifecycleTracker;
import com.renbetec.network.HttpClientFactory;
import com.renbetec.push.GTMessageHandlerService;
import com.renbetec.push.GeTuiPushService;
import com.renbetec.statistics.StatisticsConstants;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsTracker;
import com.renbetec.utils.ChannelUtils;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.CryptoUtils;
import com.renbetec.utils.LogUtils;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.NightModeManager;
import com.renbetec.websocket.ActivityLifecycleMonitor;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AppInitializer {

    private static AppInitializer instance = null;

    private AppInitializer() {
        super();
    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so that two racing
     * threads do not both construct one.
     */
    public static AppInitializer getInstance() {
        if (null == instance) {
            synchronized (AppInitializer.class) {
                if (null == instance)
                    instance = new AppInitializer();
            }
        }
        return instance;
    }

    public void init() {

        // Turning debug logging off here also suppresses CrashHandler's crash toast, which is
        // shown only when debug is enabled.
        Logger.setDebugEnabled(false);
        // Runs first, so that a crash in any later initialization step is already written to the
        // crash log.
        initAppConfig();

        MainThreadHandler.getInstance().resetHandler();

        initStub();

        // statistics system
        StatisticsTracker.init();
        initUdesk();
        initQihoo();
        initNetworkAndTracking();
        registerActivityCallbacks();
        // Called only to create the night-mode manager early, before the push thread reads
        // isNightMode in reportStatistics.
        NightModeManager.getInstance();

        // push setup runs on a background thread
        Observable
                .just(1)
                .observeOn(Schedulers.newThread())
                .subscribe(integer -> initPush(integer));

        com.b.a.a.a(HuobiApplication.getInstance());

    }

    /**
     * Runs on the new thread created by the Observable in init; the integer it receives is not
     * used. Statistics are reported only after both push registrations have been called.
     */
    void initPush(Integer i) {
        PushManager.getInstance().initialize(HuobiApplication.getInstance().getApplicationContext(), GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(HuobiApplication.getInstance().getApplicationContext(), GTMessageHandlerService.class);
        reportStatistics();
    }

    private void registerActivityCallbacks() {
        HuobiApplication.getInstance().registerActivityLifecycleCallbacks(AppLifecycleTracker.getInstance());
        HuobiApplication.getInstance().registerActivityLifecycleCallbacks(ActivityLifecycleHandler.getInstance());
    }

    private void initStub() {

    }

    private void initUdesk() {
        try {
            // Decrypts the stored API secret for the Udesk SDK. Any exception in this block is
            // only logged, so startup continues without customer-service setup.
            String secretKey = CryptoUtils.decrypt(AppConstants.apiSecret, "YOUR_DES_KEY");
            UdeskSDKManager.getInstance().initApiKey(HuobiApplication.getInstance(), AppConstants.udeskHost, secretKey);
            // Reuses the SDK token stored in the Udesk preferences. If none is stored, a fresh
            // random UUID is used, and nothing here saves it.
            String udeskClientId = PreferenceHelper.readString(HuobiApplication.getInstance(),
                    UdeskConst.SharePreParams.Udesk_Sharepre_Name, "udesk_sdktoken");
            //设置设备号
            if (TextUtils.isEmpty(udeskClientId)) {
                udeskClientId = UUID.randomUUID().toString();
            }
            //设置昵称
            Map<String, String> info = new HashMap<>();
            info.put("sdk_token", udeskClientId);
            info.put("nick_name", "AppUser");
            UdeskSDKManager.getInstance().setUserInfo(HuobiApplication.getInstance(), udeskClientId, info);
        } catch (Exception e) {
            LogUtils.logError("UdeskSDK,Des加密失败");
        }
    }

    private void initQihoo() {
        final String channel = ChannelUtils.getChannel();
        // The extra library is started only for builds whose channel name begins with "360".
        if (channel.startsWith("360")) {
            com.a.a.a.a(HuobiApplication.getInstance());
        }
    }

    private void initAppConfig() {

        CrashHandler.getInstance().init(HuobiApplication.getInstance());
    }

    private void initNetworkAndTracking() {
        HttpClientFactory.init();
        NetworkStatus.registerConnectivityListener();
        // A third set of lifecycle callbacks, registered alongside the two in
        // registerActivityCallbacks.
        HuobiApplication.getInstance().registerActivityLifecycleCallbacks(new ActivityLifecycleMonitor());
    }

    private void reportStatistics() {
        // Sends one language event (English or Chinese) and one theme event (night or day) per
        // startup, chosen from the current locale and night-mode setting.
        if (CommonUtils.isEnglishLocale(HuobiApplication.getInstance())) {
            StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_LANGUAGE_CLICK, StatisticsConstants.typeKey, StatisticsConstants.english);
        } else {
            StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_LANGUAGE_CLICK, StatisticsConstants.typeKey, StatisticsConstants.chinese);
        }
        if (NightModeManager.getInstance().isNightMode()) {
            StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_THEME_CLICK, StatisticsConstants.typeKey, StatisticsConstants.night);
        } else {
            StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_THEME_CLICK, StatisticsConstants.typeKey, StatisticsConstants.day);
        }
    }
}
