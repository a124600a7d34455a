/*
 * initAnalytics decrypts the app key, reads the channel and starts MobclickAgent with both and the
 * application instance; the other static methods pass activity lifecycle, page and event calls
 * through to the agent. Event ids come from StatisticsEvent, and the attribute variants wrap a
 * single key and value in a map.
 */
package com.renbetec.statistics;

import android.app.Activity;
import android.text.TextUtils;

import com.renbetec.app.HuobiApplication;
import com.renbetec.config.AppConstants;
import com.renbetec.utils.ChannelUtils;
import com.renbetec.utils.CryptoUtils;
import com.renbetec.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/*
 * Thin wrapper around Umeng's MobclickAgent.
 */
class AnalyticsHelper {

    /**
     * A failure in decryption, channel lookup or configuration is caught and only logged, so
     * startWithConfigure is skipped when an earlier step throws and the app keeps running.
     */
    public static void initAnalytics() {
        try {
            String signingKey = CryptoUtils.decrypt(AppConstants.signingKey, "DES_KEY_PLACEHOLDER");
            String channel = ChannelUtils.getChannel();
            MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(HuobiApplication.getInstance(), signingKey, channel);
            // Automatic per-activity duration tracking is switched off before the agent starts,
            // which leaves page timing to the onPageStart and onPageEnd pair.
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.startWithConfigure(config);
        } catch (Exception e) {
            LogUtils.logError("AnalyticsConfig,Des加密失败");
        }
    }
    /**
     * 页面渲染地方的生命周期方法
     */
    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * Callers end the same page by passing the identical viewId to onPageEnd.
     */
    public static void onPageStart(String viewId) {
        MobclickAgent.onPageStart(viewId);
    }

    public static void onPageEnd(String viewId) {
        MobclickAgent.onPageEnd(viewId);
    }

    public static void trackEvent(Activity activity, StatisticsEvent event) {
        MobclickAgent.onEvent(activity, event.getEventId());
    }

    public static void trackEventWithAttribute(StatisticsEvent event, String key, String value) {
        Map<String, String> map = new HashMap<>();
        // A null or empty key sends the event with an empty map instead of a map holding that key.
        if (!TextUtils.isEmpty(key)) {
            map.put(key, value);
        }
        MobclickAgent.onEvent(HuobiApplication.getInstance(), event.getEventId(), map);
    }

    public static void trackEventWithValue(StatisticsEvent event, long count, String key, String value) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            map.put(key, value);
        }
        // The long count is narrowed to int, so values outside the int range wrap: 4294967301
        // (2^32 + 5) is sent as 5.
        MobclickAgent.onEventValue(HuobiApplication.getInstance(), event.getEventId(), map, (int) count);
    }
}
