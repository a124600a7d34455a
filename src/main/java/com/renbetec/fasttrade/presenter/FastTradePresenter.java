/*
 * Drives the quick trade screen. On attach it puts FastTradeFragment and FastTradeFragment2 into a
 * pager adapter, sets up three fixed CNY pairs and picks the current one from SymbolConfig. It
 * then loads available balances and registers with EventBus. Balances reach the view through
 * showPriceList. On each resume, a delayed request fetches current prices per code and writes the
 * current pair's price into every fragment's arguments. EventBus events reload balances, close the
 * screen on a token error, or switch the displayed pair. currentCode is shared by balance loading,
 * price lookup and the view.
 */
package com.renbetec.fasttrade.presenter;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.adapter.FragmentListAdapter;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.config.ApiUrls;
import com.renbetec.entity.Exchange;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.fasttrade.FastTradeFragment;
import com.renbetec.fasttrade.FastTradeFragment2;
import com.renbetec.fasttrade.ui.BaseTradeFragment;
import com.renbetec.homemarket.bean.ExchangeResponse;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.lifecycle.AppLifecycleTracker;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.trade.bean.IndexHolder;
import com.renbetec.trade.order.AccountAssetManager;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.RxUtils;
import com.renbetec.event.ExchangeChangedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class FastTradePresenter extends ActivityPresenter<FastTradePresenter.FastTradeView> {
    public interface FastTradeView extends LifecycleHost {
        void showDefaultCode(ExchangeCodes exchangeCode);

        void setCurrentCode(String code);

        void showPriceList(String code, List<String> balance);

        void setPagerAdapter(FragmentListAdapter fragmentListAdapter);

        void onCodeChanged(ExchangeCodes exchangeCode);

        void showError();
    }

    private FragmentListAdapter pagerAdapter;
    private List<BaseTradeFragment> fragments = new ArrayList<>();

    private String currentCode;
    /**
     * Pair code mapped to its current price string, filled by requestExchanges and read by
     * getCurrentPrice.
     */
    private Map<String,String> exchangePrices = new HashMap<>();
    private List<ExchangeCodes> exchangeCodes = new ArrayList<>();

    @Override
    public void attachView(BaseCoreActivity activity, FastTradeView v) {
        super.attachView(activity, v);
        fragments.add(((BaseTradeFragment) getActivity().getOrCreateFragment(FastTradeFragment.class.getName(), new Bundle(), FastTradeFragment.class.getName())));
        fragments.add(((BaseTradeFragment) getActivity().getOrCreateFragment(FastTradeFragment2.class.getName(), new Bundle(), FastTradeFragment2.class.getName())));
        pagerAdapter  = new FragmentListAdapter(getActivity().getSupportFragmentManager());

        pagerAdapter.setFragments(fragments);
        getView().setPagerAdapter(pagerAdapter);

        initExchangeCodes();

        getView().setCurrentCode(currentCode);
        reloadAssets(null);
        // Registered last in attachView and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    public List<BaseTradeFragment> getFragments() {
        return fragments;
    }

    private void initExchangeCodes(){
        ExchangeCodes btc = new ExchangeCodes();
        btc.setName(getString(R.string.hg));
        btc.setCode("btccny");
        exchangeCodes.add(btc);

        ExchangeCodes eth = new ExchangeCodes();
        eth.setName(getString(R.string.hh));
        eth.setCode("ethcny");
        exchangeCodes.add(eth);

        ExchangeCodes ltc = new ExchangeCodes();
        ltc.setName(getString(R.string.hi));
        ltc.setCode("ltccny");
        exchangeCodes.add(ltc);

        currentCode = SymbolConfig.getInstance().getSymbol();

        // A USD symbol is replaced by btccny and written back to SymbolConfig. In that case
        // showDefaultCode is called again with btc by the loop below. A code that matches none of
        // the three pairs shows no default.
        if(MarketSymbols.isUsdPair(currentCode)){
            getView().showDefaultCode(btc);
            currentCode = btc.getCode();
            SymbolConfig.getInstance().setSymbol(currentCode);
        }
        for (ExchangeCodes mCode :exchangeCodes) {
            if(mCode.getCode().equals(currentCode)){
                getView().showDefaultCode(mCode);
                break;
            }
        }
    }

    @Subscribe
    @Keep
    public void reloadAssets(IndexHolder indexHolder) {
        loadAssets(false);
    }

    public void loadAssets(boolean force) {
        // Fetches balances for currentCode, bound to the view's lifecycle. Success goes to
        // handleList; API errors and any other error both end in showError.
        AccountAssetManager.getInstance()
            .getAvailableBalances(force, currentCode)
            .compose(RxUtils.bindToLifecycleIo(getView()))
            .subscribe(LoadingSubscriber.create(getView(),
                new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        handleList(strings);
                    }
                },
                new Action1<APIStatusErrorException>() {
                    @Override
                    public void call(APIStatusErrorException e) {
                        onApiError(e);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                }));
    }

    void handleList(List<String> availableBalances) {
        // Pairs the list with currentCode as it stands when the result arrives.
        getView().showPriceList(currentCode, availableBalances);
    }

    void onApiError(APIStatusErrorException e) {
        getView().showError();
    }

    void onError(Throwable throwable) {
        getView().showError();
    }

    public List<ExchangeCodes> getExchangeCodes() {
        return exchangeCodes;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public String getCurrentCode() {
        return currentCode;
    }

    public void setCurrentCode(String currentCode) {
        // Updates only the field; it neither reloads balances nor notifies the view.
        this.currentCode = currentCode;
    }

    /**
     * Kept as one instance so that onPause can cancel exactly the runnable that onResume posted.
     */
    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            reloadExchanges();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The reload is posted only when checkAccess returns true. If the login prompt is accepted,
        // the screen closes.
        if (AppLifecycleTracker.getInstance().checkAccess(getActivity(), new AppLifecycleTracker.AccessCallback() {
            @Override
            public void onAccepted() {
                finishActivity();
            }
        })) {
            // The runnable doesn't repost itself, so each resume schedules a single refresh after
            // refreshIntervalMs.
            MainThreadHandler.getInstance().postDelayed(reloadRunnable, ExchangeCodesRepository.refreshIntervalMs);
        }
    }

    void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onPause() {
        // Cancels a pending refresh so it can't fire while paused.
        MainThreadHandler.getInstance().cancel(reloadRunnable);
        super.onPause();
    }

    void reloadExchanges() {
        requestExchanges();
    }

    private void requestExchanges() {
        // POST with fixed currency, the three pair codes, client identifiers and the device id.
        // The lang is zh_CN when getColorMode returns 1 and en_US otherwise.
        PostParams params = ParamsFactory.postParams()
            .setUrl(ApiUrls.EXCHANGE_CODES)
            .addParam("currency2", "cny")
            .addParam("codes", "btccny,ltccny,ethcny")
            .addParam("userAgent", "M:sampleapp:phone:android")
            .addParam("version", 207)
            .addParam("deviceId", DeviceInfo.getUniqueId())
            .addParam("lang", ExchangeCodesRepository.getColorMode(getActivity()) == 1 ? "zh_CN" : "en_US")
            .build();
        NetworkClient.getInstance().request(params, ExchangeResponse.class,
            LifecycleResponseCallback.create(getView(), new ResponseCallback<ExchangeResponse>() {
                @Override
                public void onSuccess(@NonNull ExchangeResponse response) {
                    super.onSuccess(response);
                    // A null list leaves stored prices untouched; otherwise each code's price
                    // overwrites its previous entry.
                    if (response.getList() != null) {
                        for (Exchange exchange : response.getList()) {
                            exchangePrices.put(exchange.getCode(),exchange.getCprice());
                        }

                        for (BaseTradeFragment f:fragments) {
                            f.getArguments().putDouble("price", getCurrentPrice());
                        }
                    }
                }
            }));
    }

    public double getCurrentPrice(){
        // A missing or empty price gives 0; otherwise the string is parsed, so {"btccny":
        // "42000.5"} yields 42000.5 while btccny is current.
        return TextUtils.isEmpty(exchangePrices.get(currentCode))?0:Double.parseDouble(exchangePrices.get(currentCode));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onTokenError(ErrorEvent errorEvent) {
        getActivity().finish();
    }

    @Subscribe
    @Keep
    public void onEvent(ExchangeChangedEvent event){
        // Looks the event's code up in the fixed list and passes the match to the view. Unknown
        // codes are ignored, and currentCode isn't changed here.
        for (ExchangeCodes mCode :exchangeCodes) {
            if(mCode.getCode().equals(event.getCode())){
                getView().onCodeChanged(mCode);
                break;
            }
        }
    }
}
