/*
 * Portrait market screen for one symbol: above the inherited chart it shows last price, daily
 * change, high, low and amount, and a popup lets the user switch symbol. onCreate resolves the
 * symbol from the intent or SymbolConfig, binds the views and configures the chart. onResume and
 * startLoading subscribe the detail feed and the 1day kline feed, whose handlers fill the header.
 * A popup pick unsubscribes both, swaps symbolKey, reloads and resubscribes, then posts
 * ExchangeChangedEvent.
 */
package com.renbetec.market;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renbetec.R;
import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.event.ExchangeChangedEvent;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.market.bean.MarketDetailResponse;
import com.renbetec.network.rx.CallbackSubscriber;
import com.renbetec.statistics.StatisticsTracker;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.RxUtils;
import com.renbetec.view.CustomPopupListWindow;
import com.renbetec.view.MACandleStickChart;
import com.renbetec.websocket.SocketManager;
import com.renbetec.websocket.bean.KeyValueStore;
import com.renbetec.websocket.bean.KlineInfo;
import com.renbetec.websocket.bean.MarketDetailSub;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Is its own popup click listener, so picks arrive in onPopClickListenerAction.
 */
public class MarketInfoActivity extends AbstractKlineActivity implements CustomPopupListWindow.OnPopClickListener {
    private ImageView arrowSelectorView;
    private ExchangeCodes currentExchange;
    private String marketTitle;
    private CustomPopupListWindow exchangePopup;
    private RelativeLayout parentLayout;
    private TextView titleView;
    private ImageView favoriteView;
    private TextView priceView, changeView, amountView, highView, lowView;
    private ImageView upArrowView, downArrowView;
    /**
     * Defaults only; initKlineViews replaces all four arrow and color resources from the color
     * mode before any price is drawn.
     */
    private int upArrowRes = R.drawable.sz;
    private int downArrowRes = R.drawable.t0;
    private int upColorRes = R.color.hm;
    private int downColorRes = R.color.ho;

    /**
     * Runs when the base connection check finds the socket disconnected; besides the chart reload
     * it resubscribes the header feeds.
     */
    @Override
    protected void startLoading() {
        refresh();
        toggleSubscriptions(true);
    }

    /**
     * Previous close shown in the header; 0 means none yet and makes the next price display as a
     * rise.
     */
    private double lastPrice = 0;

    private KeyValueStore<MarketDetailResponse> detailCallback = new KeyValueStore<MarketDetailResponse>() {
        @Override
        public MarketDetailResponse get(String json) {
            return parseDetail(json);
        }

        public MarketDetailResponse parseDetail(String json) {
            return JSON.parseObject(json, MarketDetailResponse.class);
        }

        @Override
        public void put(MarketDetailResponse resp) {
            handleDetail(resp);
        }

        public void handleDetail(MarketDetailResponse resp) {
            // The check restarts before the filters, so even failed replies or replies for another
            // symbol delay it.
            restartPolling();
            if (isFinishing() || !resp.isSuccess() || !symbolKey.equals(resp.getSymbol()))
                return;
            updatePrice(resp.getTick().getClose());
            // The amount is truncated to int, so 1234.9 shows as " 1234".
            amountView.setText(" " + ((int) resp.getTick().getAmount()));
        }
    };

    /**
     * Example: after 10.00, a price of 10.50 shows the up arrow and color and 9.80 the down ones;
     * 10.00 again leaves the whole view, text included, as it was, while lastPrice is still
     * stored.
     */
    private void updatePrice(double newPrice) {
        if (lastPrice != 0) {
            if (Double.compare(newPrice, lastPrice) > 0) {
                updateChangeView(true, newPrice);
            } else if (newPrice < lastPrice) {
                updateChangeView(false, newPrice);
            }
        } else {
            updateChangeView(true, newPrice);
        }
        lastPrice = newPrice;
    }

    /**
     * INVISIBLE keeps the hidden arrow's space in the layout, so the price does not shift between
     * rises and falls.
     */
    private void updateChangeView(boolean isUp, double price) {
        int upVisibility, downVisibility, textColorRes;
        if (isUp) {
            upVisibility = View.VISIBLE;
            downVisibility = View.INVISIBLE;
            textColorRes = upColorRes;
        } else {
            upVisibility = View.INVISIBLE;
            downVisibility = View.VISIBLE;
            textColorRes = downColorRes;
        }
        upArrowView.setBackgroundResource(upArrowRes);
        upArrowView.setVisibility(upVisibility);
        downArrowView.setVisibility(downVisibility);
        downArrowView.setBackgroundResource(downArrowRes);
        priceView.setTextColor(getResources().getColor(textColorRes));
        priceView.setText(NumberUtils.formatDouble(price, 2));
    }

    @Override
    protected KeyValueStore<MarketDetailResponse> getMarketDetailCallback() {
        return detailCallback;
    }

    @Override
    protected void saveKline(String symbol, String period, KlineInfo kline) {
        super.saveKline(symbol, period, kline);
        if (isFinishing() || !"1day".equals(period) ||
                !symbolKey.equals(symbol))
            return;
        changeView.setText(" " + calcChangePercent(kline.getOpen(), kline.getClose()));
        highView.setText(" " + NumberUtils.formatDouble(kline.getHigh(), 2));
        lowView.setText(" " + NumberUtils.formatDouble(kline.getLow(), 2));
    }

    /**
     * Example: open 200 and close 210 give (210 - 200) / 200 * 100 = 5, formatted to two places
     * with "%" appended.
     */
    public static String calcChangePercent(double open, double close) {
        return NumberUtils.formatDouble((close - open) / open * 100, 2) + "%";
    }

    /**
     * Filled in onCreate before any onResume, so restorePeriod accepts exactly five saved choices:
     * tl, 5min, 30min, 60min and 1day.
     */
    private Set<String> supportedPeriods = new HashSet<>();

    @Override
    protected boolean isSupportedPeriod(String period) {
        return supportedPeriods.contains(period);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b6;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportedPeriods.add("tl");
        supportedPeriods.add("5min");
        supportedPeriods.add("30min");
        supportedPeriods.add("60min");
        supportedPeriods.add("1day");

        // A failure reading the intent or looking up the code is logged, and the fallbacks below
        // fill whatever is still null.
        try {
            marketTitle = getIntent().getStringExtra("market_title");
            symbolKey = getIntent().getStringExtra("symbolId");
            currentExchange = (ExchangeCodesRepository.getInstance().findCode(symbolKey));
        } catch (Exception e) {
            Logger.error(e);
        }
        // Without an intent symbol, the globally selected symbol is used.
        if (symbolKey == null)
            symbolKey = SymbolConfig.getInstance().getSymbol();
        if (currentExchange == null)
            currentExchange = (ExchangeCodesRepository.getInstance().findCode(symbolKey));
        if (marketTitle == null)
            marketTitle = currentExchange.getName();
        // initKlineViews calls setChart, so setupChart must come after it.
        initKlineViews();
        initListeners();
        setupChart();
    }

    /**
     * Color mode 1 reverses which color resource means up: R.color.jo is up in mode 1 and
     * R.color.jm otherwise.
     */
    private void initKlineViews() {
        if (ExchangeCodesRepository.getColorMode(this) == 1) {
            downArrowRes = R.drawable.sh;
            upArrowRes = R.drawable.sm;
            downColorRes = R.color.jm;
            upColorRes = R.color.jo;
        } else {
            upArrowRes = R.drawable.sl;
            downArrowRes = R.drawable.si;
            upColorRes = R.color.jm;
            downColorRes = R.color.jo;
        }
        arrowSelectorView = (ImageView) findViewById(R.id.iq);
        TextView selectorTitle = (TextView) findViewById(R.id.ja);
        selectorTitle.setText(getResources().getString(R.string.ih));
        final View second = findViewById(R.id.j9);
        second.setVisibility(View.VISIBLE);
        arrowSelectorView.setVisibility(View.VISIBLE);
        findViewById(R.id.ir).setVisibility(View.VISIBLE);
        findViewById(R.id.ir).setBackgroundResource(R.drawable.fg);

        priceView = (TextView) findViewById(R.id.kw);
        upArrowView = (ImageView) findViewById(R.id.kx);
        downArrowView = (ImageView) findViewById(R.id.ky);

        TextView amount = (TextView) findViewById(R.id.l1);
        amount.setText(R.string.bh);
        amountView = (TextView) findViewById(R.id.l2);
        highView = (TextView) findViewById(R.id.l3);
        lowView = (TextView) findViewById(R.id.l0);
        changeView = (TextView) findViewById(R.id.kz);
        setChart((MACandleStickChart) findViewById(R.id.aac));
        setLoadingView((ImageView) findViewById(R.id.lh));
        titleView = (TextView) findViewById(R.id.jc);
        titleView.setText(marketTitle);
        favoriteView = (ImageView) findViewById(R.id.l4);

        bindTargetViews(
                (CheckBox) findViewById(R.id.l7),
                (RadioGroup) findViewById(R.id.lk),
                (RadioGroup) findViewById(R.id.lo),
                findViewById(R.id.lj));
        // The period group is bound here, but its first check happens later, in onResume.
        setPeriodGroup((RadioGroup) findViewById(R.id.aaa));
        // Created eagerly; showExchangePopup also creates one if this is null.
        exchangePopup = new CustomPopupListWindow(this, this);
        parentLayout = (RelativeLayout) findViewById(R.id.in);
        parentLayout.setBackgroundResource(R.color.dq);
        mViewHelper.getTextView(R.id.ja)
                .setTextColor(ActivityCompat.getColor(this, R.color.mp));
        mViewHelper.getTextView(R.id.jc)
                .setTextColor(ActivityCompat.getColor(this, R.color.g0));
        mViewHelper.getView(R.id.jf)
                .setBackgroundResource(R.color.io);
    }

    private void initListeners() {
        findViewById(R.id.j9).setOnClickListener(this::onBackClick);
        findViewById(R.id.jd).setOnClickListener(this::onTradeClick);
        // favoriteView opens the landscape chart, and R.id.jb loads the symbol list for the popup.
        favoriteView.setOnClickListener(this::onFullScreenClick);
        findViewById(R.id.jb).setOnClickListener(this::onRefreshClick);
    }

    void onBackClick(View v) {
        finish();
    }

    void onTradeClick(View v) {
        // The trade screen is started through an implicit action carrying the current symbol, and
        // this screen then closes.
        startActivity(new Intent("com.renbetec.trade").putExtra("symbolId", symbolKey));
        finish();
    }

    void onFullScreenClick(View v) {
        Intent intent = new Intent(this, MarketInfoLandscapeActivity.class);
        intent.putExtra("symbolId", symbolKey);
        // Passes the current maximum candle count for the landscape screen to apply.
        intent.putExtra("maxCandleSticksNum", klineChart.getMaxCandleSticksNum());
        startActivity(intent);
    }

    void onRefreshClick(View v) {
        loadExchangeCodes(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume restores the period and reloads the chart first; the header feeds are
        // subscribed after.
        toggleSubscriptions(true);
        StatisticsTracker.trackPageView(getClass().getSimpleName());
    }

    /**
     * 48 candles are shown at once, matching the cap set in updateChart, with dragging and
     * touch-driven changes enabled.
     */
    private void setupChart() {
        if (klineChart != null) {
            klineChart.setDisplayAxisTitle(true);
            klineChart.setMaxCandleSticksNum(48);
            klineChart.setLatitudeNum(48);
            klineChart.setMaxPrice(4000.0F);
            klineChart.setMinPrice(3000.0F);
            klineChart.setDragChart(true);
            klineChart.setContext(this, this);
            klineChart.setJump(true);
            klineChart.setCanTouchChange(true);
            klineChart.setSymbolId(symbolKey);
            klineChart.setLandscape(false);
            klineChart.setLang(ExchangeCodesRepository.getColorMode(this));
        }
    }

    /**
     * Loads sorted codes on an IO scheduler bound to this screen's lifecycle and passes them to
     * showExchangePopup; the clicked view is not used.
     */
    protected void loadExchangeCodes(View view) {
        ExchangeCodesRepository.getInstance().observeSortedCodes()
                .compose(RxUtils.bindToLifecycleIo(getLifecycleProvider()))
                .subscribe(CallbackSubscriber.create(this::showExchangePopup));
    }

    /**
     * A null or empty result shows a toast instead of the popup.
     */
    void showExchangePopup(List result) {
        if (result != null && !result.isEmpty()) {
            if (exchangePopup == null) {
                exchangePopup = new CustomPopupListWindow(this, this);
            }
            exchangePopup.showListView(parentLayout);
            exchangePopup.setSymbolCode(symbolKey);
            exchangePopup.setListData(result);
            exchangePopup.notifyDataSetChanged();
        } else {
            CommonUtils.showToastResource(this, R.string.mh);
        }
    }

    @Override
    protected void onPause() {
        // super.onPause runs first and sets isResumed false, so the override lets any 1day
        // unsubscribe below through.
        super.onPause();
        StatisticsTracker.trackPageExit(getClass().getSimpleName());
        subscribeLastKline(periodKey, false);
        toggleSubscriptions(false);
        // Also cancels a pending spinner timeout.
        MainThreadHandler.getInstance().cancel(loadingTimeout);
    }

    @Override
    public void onPopClickListenerAction(ExchangeCodes entity) {
        if (exchangePopup != null) {
            exchangePopup.dismiss();
            arrowSelectorView.setBackgroundResource(R.drawable.tf);
        }
        if (entity != null && !ExchangeCodes.compareCode(currentExchange, entity.getCode())) {
            toggleSubscriptions(false);
            subscribeLastKline(periodKey, false);
            currentExchange = entity;
            // Resetting lastPrice makes the new symbol's first price display as a rise rather than
            // be compared with the old symbol's price.
            lastPrice = 0;
            symbolKey = entity.getCode();
            klineChart.setSymbolId(symbolKey);
            titleView.setText(entity.getName());
            String preSymbol = SymbolConfig.getInstance().getSymbol();
            SymbolConfig.getInstance().setSymbol(entity.getCode());
            refresh();
            toggleSubscriptions(true);
            EventBus.getDefault().post(
                    new ExchangeChangedEvent(
                            entity.getCurrencyType(),
                            entity.getCode(),
                            preSymbol));
        }
    }

    /**
     * Calls the base subscribeLastKline directly, bypassing the override, so the 1day feed can be
     * cancelled even while resumed.
     */
    private void toggleSubscriptions(boolean enabled) {
        subscribeDetail(enabled);
        super.subscribeLastKline("1day", enabled);
    }

    private void subscribeDetail(boolean enabled) {
        SocketManager.clientFor(symbolKey).send(new MarketDetailSub(enabled, symbolKey),
                getMarketDetailCallback());
    }

    // While resumed, the 1day subscription is never cancelled here
    @Override
    protected void subscribeLastKline(String period, boolean enabled) {
        // Example: while resumed, a request to cancel "1day" is skipped, keeping the header's
        // daily feed; the same request after onPause, or one for "5min", is sent.
        if (!isResumed || enabled || !"1day".equals(period)) {
            super.subscribeLastKline(period, enabled);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
