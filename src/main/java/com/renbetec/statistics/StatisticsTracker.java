package com.renbetec.statistics;

import android.app.Activity;

import com.renbetec.R;
import com.renbetec.account.fragment.AccountFragment;
import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.task.Logger;
import com.renbetec.homemarket.ui.CoinTabFragment;
import com.renbetec.index.ui.IndexFragment;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.trade.ui.TradeFragment;
import com.renbetec.web.view.WebPageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * statistic tracker logic interface
 */
public class StatisticsTracker {

    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;

    /**
     * Keyed by simple class name. Only pages listed here are reported by trackPageView and
     * trackPageExit.
     */
    static Map<String, String> pageTitles = new HashMap<String, String>();

    static {
        // Runs on first use of this class, so HuobiApplication.getInstance() must already return
        // the application at that point.
        pageTitles.put(IndexFragment.class.getSimpleName(), HuobiApplication.getInstance().getString(R.string.a7d));
        pageTitles.put(CoinTabFragment.class.getSimpleName(), HuobiApplication.getInstance().getString(R.string.a66));
        pageTitles.put(TradeFragment.class.getSimpleName(), HuobiApplication.getInstance().getString(R.string.a8f));
        pageTitles.put(WebPageActivity.class.getSimpleName(), HuobiApplication.getInstance().getString(R.string.a7e));
        pageTitles.put(AccountFragment.class.getSimpleName(), HuobiApplication.getInstance().getString(R.string.a64));
        pageTitles.put(MarketInfoActivity.class.getSimpleName(), HuobiApplication.getInstance().getString(R.string.a7i));
    }

    //初始化统计分析
    public static void init() {
        AnalyticsHelper.initAnalytics();
        GaTracker.initialize();
    }

    public static void onActivityResume(Activity content) {
        AnalyticsHelper.onResume(content);
    }
    public static void onActivityPause(Activity content) {
        AnalyticsHelper.onPause(content);
    }
    /**
     * Sends to both back ends; GA receives only category and name, not the eventId or label.
     */
    public static void trackEvent(Activity context, StatisticsEvent event){
        AnalyticsHelper.trackEvent(context, event);
        GaTracker.sendEvent(context, event);
    }

    public static void trackEventWithLabel(StatisticsEvent event, String key, String label) {
        AnalyticsHelper.trackEventWithAttribute(event, key, label);
        GaTracker.sendEventWithLabel(event,label);
    }

    /**
     * The key goes only to AnalyticsHelper. The label and duration go to both, with duration as
     * the GA event value.
     */
    public static void trackTimedEvent(StatisticsEvent event, long duration, String key, String label) {
        AnalyticsHelper.trackEventWithValue(event, duration, key, label);
        GaTracker.sendTimedEvent(event, duration, label);
    }

    /**
     * page is a simple class name; names not in pageTitles are ignored without any report.
     */
    public static void trackPageView(String page){
        if(pageTitles.containsKey(page)){
            Logger.debug(page);
            AnalyticsHelper.onPageStart(page);
            GaTracker.sendScreenView(page);
        }
    }

    /**
     * Only AnalyticsHelper is told about the exit; GA gets no end-of-page hit.
     */
    public static void trackPageExit(String page) {
        if(pageTitles.containsKey(page)){
            Logger.debug(page);
            AnalyticsHelper.onPageEnd(page);
        }
    }
}
