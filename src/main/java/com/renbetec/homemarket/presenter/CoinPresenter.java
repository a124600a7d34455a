/*
 * Drives a market list for one symbol taken from the fragment arguments. It loads the home code
 * list, keeps the codes whose coin type matches the symbol, and polls the exchange price list on a
 * timer posted to the RecyclerView. Each poll's rows get a trend from comparePrice and go to
 * KlineCache. KlineCache also receives a socket history of one-minute klines, followed by live
 * last-kline ticks. attach must run with the symbol argument present, because it creates the
 * klineCache and adapter that every other path uses. EventBus reconnect events restart polling
 * while the page is visible.
 */
package com.renbetec.homemarket.presenter;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renbetec.R;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.TrackedPresenter;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.task.Logger;
import com.renbetec.config.ApiUrls;
import com.renbetec.entity.Exchange;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.entity.HomeExchangeCodes;
import com.renbetec.homemarket.bean.ExchangeItemBean;
import com.renbetec.homemarket.bean.ExchangeResponse;
import com.renbetec.homemarket.cache.KlineCache;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.market.ReqKlineResponse;
import com.renbetec.market.bean.LastKlineResponse;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.DensityUtil;
import com.renbetec.utils.MarketUtils;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.view.rv.CoinRecyclerViewItemDecoration;
import com.renbetec.websocket.SocketManager;
import com.renbetec.websocket.bean.KeyValueStore;
import com.renbetec.websocket.bean.KlineRequest;
import com.renbetec.websocket.bean.KlineStartTime;
import com.renbetec.websocket.bean.LastKlineSub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CoinPresenter extends TrackedPresenter<CoinPresenter.CoinView> {
    private LinearLayoutManager layoutManager;
    /**
     * Built in attach over klineCache's viewHandlers list, so it stays null when the symbol
     * argument is missing.
     */
    private RecyclerItemAdapter<ViewHandlerNameProvider> adapter;

    /**
     * Comma-joined codes from onCodesLoaded, sent as the codes parameter on every poll; null
     * before the first load.
     */
    private String codes;
    /**
     * Read from the config_home_symbolid argument. In onCodesLoaded, btccny, ltccny and ethcny
     * each select one coin type.
     */
    private String symbolId;

    /**
     * Filled by code in onCodesLoaded and read in onExchangesLoaded to attach a codes entry to
     * each row.
     */
    private Map<String, ExchangeCodes> exchangeCodesMap = new HashMap<>();

    /**
     * Last price string seen per code, so comparePrice can compare each poll with the one before.
     */
    private Map<String, String> priceMap = new HashMap<>();

    private KlineCache klineCache;

    /**
     * Socket handler for the history request: get parses the raw text into a ReqKlineResponse with
     * fastjson, and put applies it.
     */
    private KeyValueStore<ReqKlineResponse> klineCallback = new KeyValueStore<ReqKlineResponse>() {

        @Override
        public void put(ReqKlineResponse reqKlineResponse) {
            handleKline(reqKlineResponse);
        }

        @Override
        public ReqKlineResponse get(String data) {
            return parseKline(data);
        }

        public ReqKlineResponse parseKline(String data) {
            return JSON.parseObject(data, ReqKlineResponse.class);
        }

        public void handleKline(ReqKlineResponse r) {
            // Ignores responses once the view is gone or inactive, so nothing touches the list
            // after teardown.
            if (getView() == null || !getView().isActive()) {
                return;
            }
            klineCache.onKlineResponse(r);
            adapter.notifyDataSetChanged();
            // The live one-minute subscription starts only after a successful, non-empty history,
            // so every tick has a series to update.
            if (r.isSuccess() && r.getData().size() > 0) {
                SocketManager.clientFor(symbolId)
                        .send(new LastKlineSub(true, symbolId, "1min"), lastKlineCallback);//订阅实时kline
            }
        }
    };

    /**
     * Socket handler for live ticks; it is subscribed in handleKline and unsubscribed when the
     * page is hidden.
     */
    private KeyValueStore<LastKlineResponse> lastKlineCallback = new KeyValueStore<LastKlineResponse>() {
        @Override
        public void put(LastKlineResponse o) {
            handleLastKline(o);
        }

        @Override
        public LastKlineResponse get(String data) {
            return parseLastKline(data);
        }

        public LastKlineResponse parseLastKline(String data) {
            return JSON.parseObject(data, LastKlineResponse.class);
        }

        public void handleLastKline(LastKlineResponse r) {
            klineCache.onLastKlineResponse(r);
            // The kline bean is already in the adapter's list, so a notify redraws the card
            // without rebuilding the entries.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void attach(BaseCoreActivity baseCoreActivity, CoinView view) {
        super.attach(baseCoreActivity, view);
        // All setup depends on this argument; without it klineCache, adapter and symbolId stay
        // null and EventBus is not registered.
        Bundle bundle = getFragment().getArguments();
        if (bundle != null && bundle.containsKey("config_home_symbolid")) {
            symbolId = bundle.getString("config_home_symbolid");
            klineCache = new KlineCache(symbolId);

            // The adapter holds the cache's list instance itself, which buildViewHandlers clears
            // and refills in place.
            adapter = new RecyclerItemAdapter<>(klineCache.getViewHandlers());
            getView().getRecyclerView().setAdapter(adapter);

            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            getView().getRecyclerView().setLayoutManager(layoutManager);

            // Divider sizes of 0.5dp and 8dp are converted to pixels for the current display.
            getView().getRecyclerView().addItemDecoration(new CoinRecyclerViewItemDecoration(getActivity(),
                    R.drawable.e5,
                    DensityUtil.dpToPx(getActivity(), 0.5f),
                    R.drawable.e4,
                    DensityUtil.dpToPx(getActivity(), 8f)));

            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        // Unregisters before the base detach, and runs even when attach skipped registration.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Asks the symbol's socket for one-minute klines from the start time KlineStartTime gives for
     * 240 bars; the reply goes to klineCallback.
     */
    private void subscribeKline() {
        SocketManager.clientFor(symbolId)
                .send(new KlineRequest(symbolId, "1min", KlineStartTime.getStartTime("1min", 240), 0), klineCallback);
    }

    /**
     * Both requests are asynchronous, so codes and klines can arrive in either order.
     */
    void refresh() {
        loadCodes();
        subscribeKline();
    }

    @Override
    public void onDelayedVisible(boolean visible) {
        super.onDelayedVisible(visible);
        // Hiding the page cancels the pending poll on the RecyclerView and sends an unsubscribe
        // for the live one-minute ticks.
        if (visible) {
            pollTask.run();
        } else {
            getView().getRecyclerView().removeCallbacks(pollRunnable);
            SocketManager.clientFor(symbolId).send(new LastKlineSub(false, symbolId, "1min"), lastKlineCallback);
        }
    }

    public void onCodesLoaded(HomeExchangeCodes odata) {
        if (odata != null && odata.getCodes() != null) {
            // Both strings are read decoded from the user_config store and default to empty.
            String localCodes = ConfigUtils.getDecodedStringOrDefault("user_config", "config_local_code_string", "");
            String negativeCodes = ConfigUtils.getDecodedStringOrDefault("user_config", "config_negative_code_string", "");
            // "".endsWith(x) is true only for an empty x, so this branch runs when local codes
            // exist and restores them; otherwise the server list is saved.
            if (!"".endsWith(localCodes)) {
                ExchangeCodesRepository.restoreCodes(getActivity(), odata.getCodes(), localCodes);
            } else {
                ExchangeCodesRepository.saveCodes(getActivity(), odata.getCodes());
            }
            List<ExchangeCodes> resultList = new ArrayList<>();
            List<ExchangeCodes> allItems = odata.getCodes();
            // An empty localCodes splits into one empty string, and every code ends with it, so
            // all items become candidates. With "a,b", codes ending in a or in b match.
            for (String code : localCodes.split(",")) {
                for (ExchangeCodes item : allItems) {
                    if (item.isFutures()) continue;
                    if (!item.getCode().endsWith(code)) continue;
                    // This is a substring test on the whole negative string, so any code that
                    // appears anywhere inside it is skipped.
                    if (negativeCodes.contains(item.getCode())) continue;
                    // Coin types 1, 2 and 3 pass only on the btccny, ltccny and ethcny pages
                    // respectively.
                    if (item.getCoinType() == 1 && symbolId.equals("btccny")
                            || item.getCoinType() == 2 && symbolId.equals("ltccny")
                            || item.getCoinType() == 3 && symbolId.equals("ethcny")) {//过滤币的类型
                        // btcusd is excluded even when its coin type matches the page.
                        if ("btcusd".equals(item.getCode())) continue;
                        resultList.add(item);
                        exchangeCodesMap.put(item.getCode(), item);
                        // Only a flagged item whose code is one of the three cny pairs hands its
                        // codes entry to the kline card; a later match overwrites an earlier one.
                        if (item.getIsHuobi() == 1 && ("btccny".equals(item.getCode())
                                || "ltccny".equals(item.getCode())
                                || "ethcny".equals(item.getCode()))) {
                            klineCache.setExchangeCodes(item);
                        }
                    }
                }
            }
            this.codes = MarketUtils.joinCodes(resultList);
            // Polling starts here only when the page is active, resumed and not hidden.
            if (getView().isActive() && getFragment().isResumed() && !getFragment().isHidden()) {
                pollRunnable.run();
            }
        }
    }

    private void onExchangesLoaded(List<Exchange> list) {
        // A null or empty list leaves the current rows unchanged.
        if (list == null || list.size() <= 0) {
            return;
        }
        String code = list.get(0).getCode();
        // Only the first exchange is looked up; if the repository does not know its code, the
        // whole batch is dropped.
        ExchangeCodes exchangeCodes = ExchangeCodesRepository.getInstance().findCode(code);
        if (exchangeCodes == null) {
            return;
        }
        List<ExchangeItemBean> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Exchange exchange = list.get(i);
            ExchangeItemBean exchangeItemBean = new ExchangeItemBean();
            // Rows whose code was not kept in onCodesLoaded get no codes entry and keep it null.
            if (exchangeCodesMap.containsKey(exchange.getCode())) {
                exchangeItemBean.setExchangeCodes(exchangeCodesMap.get(exchange.getCode()));
            }
            // This call also records the price for the next poll, so each code is compared with
            // its previous value exactly once per batch.
            int trend = comparePrice(exchange.getCode(), exchange.getCprice());
            exchangeItemBean.setExchange(exchange);
            exchangeItemBean.setTrend(trend);
            exchangeItemBean.setSymbol(symbolId);
            items.add(exchangeItemBean);
        }
        // updateItems rebuilds the entries and copies the symbol's price into the newest kline
        // before the redraw.
        klineCache.updateItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * 1 = up, 2 = down，3 = not change
     */
    private int comparePrice(String code, String price) {
        // A missing or empty previous price counts as 0, so the first poll of any positive price
        // reports 1.
        float oldPrice = 0;
        float newPrice = 0;
        int trend = 0;
        try {
            if (!TextUtils.isEmpty(priceMap.get(code))) {
                oldPrice = Float.valueOf(priceMap.get(code));
            }
            if (!TextUtils.isEmpty(price)) {
                newPrice = Float.valueOf(price);
            }
            // The price is stored only after both parses succeed; an empty price is stored and
            // counts as 0 next time.
            priceMap.put(code, price);
        } catch (NumberFormatException e) {
            // On a failed parse the comparison still runs with whatever was parsed: an old value
            // of 10 with a new value of "abc" gives 0 < 10, so the result is 2.
            Logger.error(e);
        } finally {
            // NaN fails all three tests and falls to the last branch, giving 3. The return inside
            // finally also discards any other exception from the try block.
            trend = newPrice > oldPrice ? 1 : newPrice < oldPrice ? 2 : newPrice == oldPrice ? 3 : 3;
            return trend;
        }
    }


    public void loadCodes() {
        // The callback is tied to the view's lifecycle. Start shows loading, success filters the
        // codes before showing content, and failure or error shows the error state.
        ExchangeCodesRepository.getInstance().fetchHomeCodes(CommonUtils.currentLocaleTag(), LifecycleResponseCallback.create(getView(), new ResponseCallback<HomeExchangeCodes>() {
            @Override
            public void onStart() {
                super.onStart();
                getView().showLoading();
            }

            @Override
            public void onSuccess(@NonNull HomeExchangeCodes exchangeCodesData) {
                super.onSuccess(exchangeCodesData);
                onCodesLoaded(exchangeCodesData);
                getView().showContent();
            }

            @Override
            public void onFailure(@Nullable HomeExchangeCodes codesData) {
                super.onFailure(codesData);
                getView().showError();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showError();
            }
        }));
    }

    /**
     * Built by CoinPresenterRefreshTask from this presenter and run when the page becomes visible
     * or the network reconnects.
     */
    private Runnable pollTask = CoinPresenterRefreshTask.create(this);

    public void refreshIfVisible() {
        // Runs only while the view is active and the fragment is both visible and marked visible
        // to the user.
        if (getView() != null && getView().isActive() && getFragment().isVisible() && getFragment().getUserVisibleHint()) {
            pollTask.run();
        }
    }

    /**
     * One poll fetches prices for the current codes and reschedules itself on the RecyclerView
     * until removeCallbacks in onDelayedVisible stops it.
     */
    private Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {

            // Every poll sends the latest joined codes together with fixed client fields, the
            // device id and the current locale tag.
            PostParams params = ParamsFactory.postParams()
                    .setUrl(ApiUrls.HOME_EXCHANGE_LIST)
                    .addParam("currency2", "both")
                    .addParam("codes", codes)
                    .addParam("userAgent", "M:huobiapp:phone:android")
                    .addParam("version", String.valueOf(207))
                    .addParam("deviceId", DeviceInfo.getUniqueId())
                    .addParam("lang", CommonUtils.currentLocaleTag())
                    .build();

            NetworkClient.getInstance().request(params, ExchangeResponse.class, LifecycleResponseCallback.create(getView(), new ResponseCallback<ExchangeResponse>() {
                @Override
                public void onSuccess(@NonNull ExchangeResponse exchangeResponse) {
                    super.onSuccess(exchangeResponse);
                    onExchangesLoaded(exchangeResponse.getList());
                }
            }));
            // Rescheduled right after the request is sent rather than when the reply arrives, so a
            // slow reply can overlap the next poll.
            getView().getRecyclerView().postDelayed(this, ExchangeCodesRepository.refreshIntervalMs);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    @Keep
    public void networkChanged(NetworkStatus.ConnectivityEvent event) {
        // Only a reconnect triggers work; disconnect events are ignored.
        if (event.connected) {
            refreshIfVisible();
        }
    }

    /**
     * isActive, which this class calls throughout, comes from LifecycleHost; the three show
     * methods switch the page between loading, content and error.
     */
    public interface CoinView extends LifecycleHost {
        RecyclerView getRecyclerView();

        void showContent();

        void showError();

        void showLoading();
    }
}
