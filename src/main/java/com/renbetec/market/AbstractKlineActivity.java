/*
 * Draws a candlestick chart for one symbol and period, first from locally stored klines and then
 * from socket data. refresh() shows a spinner, loads stored history on a computation thread, sends
 * a history request and starts a 5-second connection check. klineCallback stores and draws the
 * reply, then subscribes to per-period updates, which lastKlineCallback stores and appends.
 * Replies are compared with periodKey and symbolKey, so data for a choice no longer selected is
 * stored but not drawn. Subclasses must call setChart, setLoadingView, setPeriodGroup and
 * bindTargetViews before onResume, whose restored period selection triggers the first load.
 */
package com.renbetec.market;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.renbetec.R;
import com.renbetec.adapter.KlineDataStore;
import com.renbetec.app.HuobiApplication;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.market.bean.KlineWithPeriodAndSymbolInfo;
import com.renbetec.market.bean.LastKlineResponse;
import com.renbetec.market.bean.MarketDetailResponse;
import com.renbetec.network.rx.CallbackSubscriber;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.MarketUtils;
import com.renbetec.view.ITouchEventResponse;
import com.renbetec.view.MACandleStickChart;
import com.renbetec.websocket.SocketManager;
import com.renbetec.websocket.bean.KeyValueStore;
import com.renbetec.websocket.bean.KlineInfo;
import com.renbetec.websocket.bean.KlineRequest;
import com.renbetec.websocket.bean.KlineStartTime;
import com.renbetec.websocket.bean.LastKlineSub;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements ITouchEventResponse so that an orientation change closes the indicator panel; touch
 * moves are ignored.
 */
public abstract class AbstractKlineActivity extends EmptyMVPActivity implements ITouchEventResponse {
    private ImageView loadingView;
    private Animation loadingAnimation;
    /**
     * Created by setChart from the chart and the isTimeLine value at that moment; every draw path
     * goes through it, so setChart must run before any data arrives.
     */
    private KlineChartController klineHelper;
    /**
     * True between onResume and onPause; it gates the poll loop and, in subclasses, which
     * subscriptions may be cancelled.
     */
    protected boolean isResumed = false;
    /**
     * Socket period name of the chart now shown, such as "1min" or "1day"; the time-line choice
     * also uses "1min" and differs only through isTimeLine.
     */
    protected String periodKey;
    protected boolean isTimeLine = false;
    protected String symbolKey;
    /**
     * Hides the spinner if no history reply has hidden it within 15 seconds of showLoading(true)
     * posting this.
     */
    Runnable loadingTimeout = new Runnable() {
        @Override
        public void run() {
            MainThreadHandler.getInstance().cancel(this);
            showLoading(false);
        }
    };

    protected MACandleStickChart klineChart;
    /**
     * Receives the reply to the history request sent by subscribeKline; get parses the raw JSON
     * and put handles the parsed object.
     */
    private KeyValueStore<ReqKlineResponse> klineCallback = new KeyValueStore<ReqKlineResponse>() {
        @Override
        public ReqKlineResponse get(String json) {
            return parseResponse(json);
        }

        public ReqKlineResponse parseResponse(String json) {
            return JSON.parseObject(json, ReqKlineResponse.class);
        }

        @Override
        public void put(ReqKlineResponse resp) {
            handleResponse(resp);
        }

        public void handleResponse(ReqKlineResponse resp) {
            if (isFinishing() || !resp.isSuccess()) return;
            showLoading(false);
            List<KlineInfo> list = resp.getData();
            // The list is cached before the period and symbol check, so a late reply for an
            // earlier choice still fills the store for the next visit.
            cacheKlines(list, resp.getSymbol(), resp.getPeriod());
            if (list == null || list.size() == 0) return;
            if (!periodKey.equals(resp.getPeriod()) ||
                    !symbolKey.equals(resp.getSymbol())) {
                return;
            }
            // The display count is set to the reply size before the list replaces whatever the
            // controller held, including stored history drawn by updateChart.
            klineChart.setMaxDisplayNum(list.size());
            klineHelper.setKlineList(list);
            // Live updates are subscribed only after a non-empty history for the current choice
            // has been drawn, so appended ticks follow a drawn list.
            subscribeLastKline(periodKey, true);
        }
    };
    /**
     * Receives pushed updates of single klines for a subscribed period, and the replies to
     * subscribe and unsubscribe requests.
     */
    private KeyValueStore<LastKlineResponse> lastKlineCallback = new KeyValueStore<LastKlineResponse>() {
        @Override
        public LastKlineResponse get(String json) {
            return parseLastKline(json);
        }

        public LastKlineResponse parseLastKline(String json) {
            return JSON.parseObject(json, LastKlineResponse.class);
        }

        @Override
        public void put(LastKlineResponse resp) {
            handleLastKline(resp);
        }

        public void handleLastKline(LastKlineResponse resp) {
            if (resp == null || !resp.isSuccess()) return;
            // While resumed, each successful update pushes the next connection check 5 seconds
            // further out.
            if (isResumed) {
                restartPolling();
            }
            // saveKline runs before the finishing and period checks, so subclasses see ticks for
            // every subscribed period, such as the daily header figures in MarketInfoActivity.
            saveKline(resp.getSymbol(), resp.getPeriod(), resp.getTick());
            if (isFinishing()) return;
            KlineInfo kline = resp.getTick();
            if (kline == null) return;
            if (!periodKey.equals(resp.getPeriod()) ||
                    !symbolKey.equals(resp.getSymbol())) {
                return;
            }
            klineHelper.addKlineInfo(kline);
        }
    };

    // Reloads the data when the socket is no longer connected, otherwise keeps polling while resumed
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Example: while connected and resumed the check repeats every 5000 ms; after a
            // disconnect the run calls startLoading, which in MarketInfoActivity calls refresh and
            // so schedules the check again.
            if (SocketManager.clientFor(symbolKey).isConnected()) {
                if (isResumed)
                    MainThreadHandler.getInstance().postDelayed(this, 5000);
            } else {
                startLoading();
            }
        }
    };

    /**
     * Rebuilds the controller with the current isTimeLine; later time-line switches go through
     * setLandscape instead.
     */
    protected void setChart(MACandleStickChart chart) {
        klineChart = chart;
        klineHelper = new KlineChartController(chart, isTimeLine);
    }

    protected void setLoadingView(ImageView loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * The isShown guards make a repeated call with the same value do nothing, so the timeout is
     * posted once per display; setLoadingView must have run first.
     */
    protected void showLoading(boolean visible) {
        if (visible && !loadingView.isShown()) {
            MainThreadHandler.getInstance().postDelayed(loadingTimeout, 15000);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnimation(loadingAnimation);
        } else if (!visible && loadingView.isShown()) {
            MainThreadHandler.getInstance().cancel(loadingTimeout);
            loadingView.setVisibility(View.GONE);
            loadingView.clearAnimation();
        }
    }

    /**
     * Called by pollTask when the socket client for symbolKey reports no connection; subclasses
     * decide what a full reload includes.
     */
    abstract void startLoading();

    /**
     * Stored history and the socket reply arrive independently, and whichever handler runs last
     * leaves its list in the controller; restartPolling then starts watching the connection.
     */
    protected void refresh() {
        showLoading(true);
        requestHistory();
        subscribeKline();
        restartPolling();
    }

    /**
     * synchronized only covers building the observable; the store load runs later on the
     * computation scheduler and its single list is delivered to updateChart on the main thread.
     */
    private synchronized void requestHistory() {
        Observable.create(new Observable.OnSubscribe<List<KlineWithPeriodAndSymbolInfo>>() {
            @Override
            public void call(Subscriber<? super List<KlineWithPeriodAndSymbolInfo>> subscriber) {
                List<KlineWithPeriodAndSymbolInfo> list = KlineDataStore.getStore(HuobiApplication.getInstance())
                                .loadKlines(symbolKey, periodKey, MarketUtils.defaultPrecision);

                subscriber.onNext(list);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation())
                .subscribe(CallbackSubscriber.create(this::updateChart));
    }

    /**
     * Visible candles are capped at 48 whatever the list length.
     */
    void updateChart(List<KlineWithPeriodAndSymbolInfo> list) {
        klineChart.setMaxDisplayNum(list.size());
        klineChart.setMaxCandleSticksNum(48);
        klineHelper.setKlineList(list);
    }

    /**
     * Sends the history request from the period's start time at the default precision; the reply
     * goes to klineCallback.
     */
    protected void subscribeKline() {
        KlineRequest req = new KlineRequest(symbolKey, periodKey,
                KlineStartTime.getStartTime(periodKey, MarketUtils.defaultPrecision), 0L);
        SocketManager.clientFor(symbolKey).send(req, klineCallback);

        // The time-line flag comes from the saved user config, defaulting to "tl", not from
        // isTimeLine.
        if ("tl".equals(MarketUtils.getUserConfig(getApplicationContext(), "config_period", "tl"))) {
            klineChart.setTimeLineFlag(true);
        } else {
            klineChart.setTimeLineFlag(false);
        }
    }

    /**
     * Stores the id of element 0 as the last id, then the whole list; an empty list is saved
     * without touching the last id, and null is ignored.
     */
    private void cacheKlines(List<KlineInfo> list, final String symbol, final String period) {
        if (list != null) {
            if (list.size() > 0) {
                long lastId = list.get(0).getId();
                KlineDataStore.getStore(HuobiApplication.getInstance()).saveLastId(symbol, period, lastId);
            }
            KlineDataStore.getStore(HuobiApplication.getInstance()).saveKlines(list, symbol, period);
        }
    }

    /**
     * Returns null here; MarketInfoActivity overrides it to supply its detail handler.
     */
    protected KeyValueStore<MarketDetailResponse> getMarketDetailCallback() {
        return null;
    }

    /**
     * Cancelling first means repeated calls postpone the check instead of queuing more runs.
     */
    protected void restartPolling() {
        MainThreadHandler.getInstance().cancel(pollTask);
        MainThreadHandler.getInstance().postDelayed(pollTask, 5000);
    }

    protected void saveKline(String symbol, String period, KlineInfo kline) {
        //save kline
        if (kline != null)
            KlineDataStore.getStore(HuobiApplication.getInstance()).saveKlineInfo(kline, symbol, period);
    }

    /**
     * restorePeriod falls back to "tl" when this returns false for the saved period.
     */
    protected abstract boolean isSupportedPeriod(String period);

    /**
     * enabled false requests an unsubscribe for that period; replies of either kind reach
     * lastKlineCallback.
     */
    protected void subscribeLastKline(String period, boolean enabled) {
        if (SocketManager.clientFor(symbolKey) != null) {
            SocketManager.clientFor(symbolKey).send(
                    new LastKlineSub(enabled, symbolKey, period), lastKlineCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner animation is loaded here, so showLoading can only run after onCreate.
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.z);
        LinearInterpolator ll = new LinearInterpolator();
        loadingAnimation.setInterpolator(ll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        klineChart.setKeepScreenOn(true);
        // Resetting to -1 makes the restored check count as a change even when it equals the last
        // pick, so every resume reloads the chart.
        selectedPeriodIndex = -1;
        restorePeriod();
        // Re-checks the saved indicator buttons, which requires bindTargetViews to have run.
        restoreTargets();
    }

    @Override
    protected void onPause() {
        // The check is cancelled before isResumed turns false, so no pending run reposts itself.
        MainThreadHandler.getInstance().cancel(pollTask);
        klineChart.setKeepScreenOn(false);
        isResumed = false;
        // The live feed is cancelled while away; onResume reloads the period, which subscribes it
        // again once history is back.
        subscribeLastKline(periodKey, false);
        super.onPause();
    }

    private RadioGroup periodGroup;

    protected void setPeriodGroup(RadioGroup group) {
        this.periodGroup = group;
        this.periodGroup.setOnCheckedChangeListener(this::onPeriodChanged);
    }

    /**
     * Holds the last handled checked id, not a position; -1 means none handled yet.
     */
    private int selectedPeriodIndex = 0;

    /**
     * Ignores the -1 sent by clearCheck and repeats of the handled id. For a new id it
     * unsubscribes the old period, saves the choice, sets periodKey and date format, then reloads.
     * Example: picking R.id.l9 saves "tl" but requests "1min" with isTimeLine true.
     */
    void onPeriodChanged(RadioGroup group, int checkedId) {
        if (selectedPeriodIndex == checkedId || checkedId < 0) {
            return;
        }
        selectedPeriodIndex = checkedId;
        isTimeLine = false;
        klineChart.setDayFormat(false);
        // This unsubscribe uses periodKey before the switch reassigns it.
        subscribeLastKline(periodKey, false);
        switch (checkedId) {
            case R.id.le:
                ConfigUtils.putString("user_config", "config_period", "1day");
                periodKey = "1day";
                klineChart.setDayFormat(true);
                break;
            case R.id.lf:
                ConfigUtils.putString("user_config", "config_period", "1week");
                periodKey = "1week";
                klineChart.setDayFormat(true);
                break;
            case R.id.l9:
                ConfigUtils.putString("user_config", "config_period", "tl");
                periodKey = "1min";
                isTimeLine = true;
                break;
            case R.id.l_:
                ConfigUtils.putString("user_config", "config_period", "1min");
                periodKey = "1min";
                break;
            case R.id.la:
                ConfigUtils.putString("user_config", "config_period", "5min");
                periodKey = "5min";
                break;
            case R.id.lb:
                ConfigUtils.putString("user_config", "config_period", "15min");
                periodKey = "15min";
                break;
            case R.id.lc:
                ConfigUtils.putString("user_config", "config_period", "30min");
                periodKey = "30min";
                break;
            case R.id.ld:
                ConfigUtils.putString("user_config", "config_period", "60min");
                periodKey = "60min";
                break;
        }
        // The controller is told about the time-line switch here because it was built with the old
        // isTimeLine in setChart.
        klineHelper.setLandscape(isTimeLine);
        refresh();
        resetIndicatorCheckBox();
    }

    /**
     * clearCheck first makes the following check fire the listener with a new id; together with
     * the reset in onResume, the chart reloads even when the same button was checked before.
     */
    private void restorePeriod() {
        String period = ConfigUtils.getDecodedStringOrDefault("user_config", "config_period", "tl");
        // Example: a saved "15min" on a screen whose supported set lacks it becomes "tl".
        if (!isSupportedPeriod(period)) {
            period = "tl";
        }
        periodGroup.clearCheck();
        switch (period) {
            case "1day":
                periodGroup.check(R.id.le);
                break;
            case "1week":
                periodGroup.check(R.id.lf);
                break;
            case "tl":
                periodGroup.check(R.id.l9);
                break;
            case "1min":
                periodGroup.check(R.id.l_);
                break;
            case "5min":
                periodGroup.check(R.id.la);
                break;
            case "15min":
                periodGroup.check(R.id.lb);
                break;
            case "30min":
                periodGroup.check(R.id.lc);
                break;
            case "60min":
                periodGroup.check(R.id.ld);
                break;
            default:
                periodGroup.check(R.id.l9);
                break;
        }
    }

    private CheckBox indicatorCheckBox;
    private RadioGroup topTargetGroup;
    private RadioGroup underTargetGroup;
    private View indicatorPanel;

    /**
     * Listeners are attached before restoreTargets, so the restored checks apply their indicators
     * to the chart.
     */
    protected void bindTargetViews(CheckBox checkBox,
                                   RadioGroup topGroup,
                                   RadioGroup underGroup,
                                   View panelChooseTarget) {
        this.indicatorCheckBox = checkBox;
        this.topTargetGroup = topGroup;
        this.underTargetGroup = underGroup;
        this.indicatorPanel = panelChooseTarget;
        indicatorCheckBox.setOnCheckedChangeListener(this::onIndicatorToggled);
        topTargetGroup.setOnCheckedChangeListener(this::onTopTargetChanged);
        underTargetGroup.setOnCheckedChangeListener(this::onUnderTargetChanged);
        restoreTargets();
    }

    void onIndicatorToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            indicatorPanel.setVisibility(View.VISIBLE);
        else
            indicatorPanel.setVisibility(View.GONE);
    }

    /**
     * R.id.lm gives BOLL, R.id.ln neither overlay, and R.id.ll or any other id MA. The saved
     * string "MA", "BOLL" or "CLOSE" is what restoreTargets reads back, and the count flag is on
     * whenever either overlay is. Every pick also unchecks the toggle, closing the panel.
     */
    void onTopTargetChanged(RadioGroup group, int checkedId) {
        boolean maOn, bollOn;
        switch (checkedId) {
            case R.id.lm:
                bollOn = true;
                maOn = false;
                break;
            case R.id.ln:
                bollOn = false;
                maOn = false;
                break;
            case R.id.ll:
            default:
                bollOn = false;
                maOn = true;
                break;
        }
        indicatorCheckBox.setChecked(false);
        ConfigUtils.putString("user_config", "config_target_top",
                maOn ? "MA" : bollOn ? "BOLL" : "CLOSE");
        klineHelper.setMaEnabled(maOn);
        klineHelper.setBollEnabled(bollOn);
        klineHelper.setCountMaEnabled(maOn || bollOn);
    }

    /**
     * Types 1 to 4 show the sub chart and type 0 hides it; an unlisted id only closes the panel.
     */
    void onUnderTargetChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.lp:
                setUnderTarget(1, true);
                break;
            case R.id.lq:
                setUnderTarget(2, true);
                break;
            case R.id.lr:
                setUnderTarget(3, true);
                break;
            case R.id.ls:
                setUnderTarget(4, true);
                break;
            case R.id.lt:
                setUnderTarget(0, false);
                break;
        }
        indicatorCheckBox.setChecked(false);
    }

    /**
     * The type is saved as a decimal string even when klineChart is null, for Integer.valueOf in
     * restoreTargets to parse.
     */
    protected void setUnderTarget(int type, boolean show) {
        ConfigUtils.putString("user_config", "config_target_under", type + "");
        if (klineChart != null) {
            klineChart.setChooseTarget(type);
            klineChart.setDrawTarget(show);
            klineHelper.setSubChartType(type);
        }
    }

    /**
     * Unknown top values and under values outside 0 to 4 leave their group as it is; a non-numeric
     * under value makes Integer.valueOf throw NumberFormatException.
     */
    private void restoreTargets() {
        String maOn = MarketUtils.getUserConfig(getApplicationContext(), "config_target_top", "MA");
        switch (maOn) {
            case "BOLL":
                topTargetGroup.check(R.id.lm);
                break;
            case "MA":
                topTargetGroup.check(R.id.ll);
                break;
            case "CLOSE":
                topTargetGroup.check(R.id.ln);
                break;
            default:
                break;
        }
        switch (Integer.valueOf(MarketUtils.getUserConfig(getApplicationContext(), "config_target_under", "1"))) {
            case 0:
                underTargetGroup.check(R.id.lt);
                break;
            case 1:
                underTargetGroup.check(R.id.lp);
                break;
            case 2:
                underTargetGroup.check(R.id.lq);
                break;
            case 3:
                underTargetGroup.check(R.id.lr);
                break;
            case 4:
                underTargetGroup.check(R.id.ls);
                break;
        }
    }

    @Override
    public void onTouchMove() {
    }

    @Override
    public void landscapeChange(boolean isLandscape) {
        resetIndicatorCheckBox();
    }

    /**
     * The null check lets this run before bindTargetViews.
     */
    protected void resetIndicatorCheckBox() {
        if (indicatorCheckBox != null) {
            indicatorCheckBox.setChecked(false);
        }
    }
}
