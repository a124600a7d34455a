/*
 * Shows the user's open orders in a recycler list, paging through CurrentOrderCache and letting
 * each row cancel its own order. attachView builds the adapter over the shared orders list and
 * registers on the event bus. refresh resets the page, the list and the seen ids, then loadOrders
 * asks the cache for a page, and responseCallback drops duplicates, appends the rest and advances
 * the page. A cancel is sent either through the REST order API or as a form post, depending on the
 * symbol, and callback restarts the list on success. Exchange changes, resume and delayed
 * visibility each call refresh while the view is showing; the last two are throttled to once per
 * second.
 */
package com.renbetec.persenter;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.app.HuobiApplication;
import com.renbetec.app.LoadingView;
import com.renbetec.app.TrackedPresenter;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.event.ExchangeChangedEvent;
import com.renbetec.config.ApiUrls;
import com.renbetec.account.helper.UserSession;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.StatusResponseMapper;
import com.renbetec.network.callback.BaseCallback;
import com.renbetec.network.callback.CallbackSubscriber;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.order.api.OrderApi;
import com.renbetec.trade.adapter.DelegateOrderViewHandler;
import com.renbetec.trade.bean.CurrentOrderResponse;
import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.trade.order.AccountAssetManager;
import com.renbetec.trade.order.CurrentOrderCache;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Actions;

public class CurrentOrderPresenter extends TrackedPresenter<CurrentOrderPresenter.CurrentOrderView> implements DelegateOrderViewHandler.DelegateClickListener {
    /**
     * Created in attachView over the same orders list, so notifying it redraws whatever the list
     * holds; it must exist before refresh or a callback runs.
     */
    RecyclerItemAdapter<DelegateOrderEntity> adapter;
    List<DelegateOrderEntity> orders = new ArrayList<>();
    /**
     * Ids already in the list, used to drop duplicates when pages overlap; it is always cleared
     * together with orders.
     */
    Map<String, String> orderIds = new HashMap<>();
    /**
     * Page number sent with each load; refresh sets it to 1, and responseCallback advances it only
     * when a page brings entries.
     */
    int pageIndex = 1;
    /**
     * Millis of the last refresh, read by isRefreshTooSoon.
     */
    private long lastRefreshTime = 0;

    /**
     * Handles the cancel result from both request paths in cancelDelegate.
     */
    ResponseCallback callback = new BaseCallback<IntStatusResponse>() {
        @Override
        public void onStart() {
            super.onStart();
            getView().showMessage("", "");
        }

        @Override
        public void onSuccess(@NonNull IntStatusResponse response) {
            super.onSuccess(response);

            CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.vt);

            // After a cancel the list restarts from page 1 and reloads with the cache allowed, so
            // the cancelled order drops out; balances are reloaded too, and any error there is
            // only logged.
            pageIndex = 1;
            orders.clear();
            adapter.notifyDataSetChanged();
            orderIds.clear();

            loadOrders(10, true, true);
            AccountAssetManager.getInstance().getAvailableBalances(false, SymbolConfig.getInstance().getSymbol()).subscribe(Actions.empty(), ErrorLogAction.getInstance());
        }

        @Override
        public void onFailure(@Nullable IntStatusResponse response) {
            super.onFailure(response);

            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                CommonUtils.showToast(HuobiApplication.getInstance(), response.getMessage());
            } else {
                // Falls back to a fixed string resource when the server sends no message.
                CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.vs);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            showError(e, getString(R.string.vs));
        }

        @Override
        public void onComplete() {
            getView().hideLoading();
            super.onComplete();
        }
    };

    @Override
    public void attachView(BaseCoreActivity activity, CurrentOrderView view) {
        super.attachView(activity, view);
        // The adapter wraps orders itself, so later list edits need only notifyDataSetChanged; the
        // bus is registered after the adapter exists because onEvent refreshes through it.
        adapter = new RecyclerItemAdapter<>(orders);
        getView().setAdapter(adapter);

        EventBus.getDefault().register(this);
    }

    public void cancelDelegate(DelegateOrderEntity entity) {
        // Without a network connection it shows a toast and sends nothing.
        if (!NetworkStatus.isNetworkConnected(getActivity())) {
            CommonUtils.showToastResource(getActivity(), R.string.vl);
            return;
        }

        // An empty market and a coin type of 0 are sent when no exchange codes are configured.
        int coinType = 0;
        String currency = "";
        if (SymbolConfig.getInstance().getExchangeCodes() != null) {
            coinType = SymbolConfig.getInstance().getExchangeCodes().getCoinType();
            currency = SymbolConfig.getInstance().getExchangeCodes().getCurrency();
        }

        if (MarketSymbols.isEthCny(SymbolConfig.getInstance().getSymbol())) {
            // Symbols matched by isEthCny cancel through the REST order API: the result is delayed
            // one second, mapped to an int status and bound to the view's lifecycle on IO.
            ApiClient.getService(OrderApi.class).submitCancel(entity.getId()).delay(1, TimeUnit.SECONDS).compose(StatusResponseMapper.toIntStatus()).compose(RxUtils.bindToLifecycleIo(getView())).subscribe(new CallbackSubscriber(callback));
        } else {
            // Other symbols post a form to CANCEL_ORDER, with created set to the current time in
            // seconds, and the callback is wrapped with the view through
            // LifecycleResponseCallback.
            long currentTime = CommonUtils.currentTimeSeconds();

            PostParams params = ParamsFactory.postParams().setUrl(ApiUrls.CANCEL_ORDER)
                    .addParam("token", UserSession.getInstance().getToken())
                    .addParam("coin_type", coinType)
                    .addParam("id", entity.getId())
                    .addParam("created", currentTime)
                    .addParam("market", currency)
                    .addParam("userAgent", "M:exchangeapp:phone:android")
                    .addParam("version", 207)
                    .addParam("deviceId", DeviceInfo.getUniqueId())
                    .addParam("lang", CommonUtils.currentLocaleTag())
                    .build();
            NetworkClient.getInstance().request(params, IntStatusResponse.class, LifecycleResponseCallback
                    .create(getView(), callback));
        }
    }

    public void refresh() {
        // Stamping the time first makes onResume and onDelayedVisible skip their own refresh
        // within the next second; the page and list are reset before ten orders are loaded from
        // the start without the cache.
        lastRefreshTime = System.currentTimeMillis();
        getView().getLoadingLayout().showLoading();
        pageIndex = 1;
        orders.clear();
        adapter.notifyDataSetChanged();
        orderIds.clear();

        loadOrders(10, false, true);
    }

    public List<DelegateOrderEntity> getOrders() {
        return orders;
    }

    public void setPage(int page) {
        pageIndex = page;
    }

    public void loadOrders(int size, boolean useCache, boolean fromStart) {
        // Skips the load once the view is detached, the activity is finishing or the fragment is
        // not added.
        if (getView() == null || getActivity().isFinishing() || !getFragment().isAdded())
            return;

        // The cursor is the last shown id when appending; starting over or an empty list sends an
        // empty cursor. Example: with three orders shown and fromStart false, the third order's id
        // and the current pageIndex go to the cache.
        String lastId = "";
        if (!fromStart && orders.size() > 0) {
            lastId = orders.get(orders.size() - 1).getId();
        }

        CurrentOrderCache.getInstance().requestOrders(lastId, pageIndex, size, useCache, responseCallback);
    }

    @Subscribe
    @Keep
    public void onEvent(ExchangeChangedEvent event) {
        // Reloads only while isShowing is true.
        if (getView().isShowing()) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView().isShowing() && !isRefreshTooSoon()) {
            refresh();
        }
    }

    @Override
    public void onDelayedVisible(boolean visible) {
        super.onDelayedVisible(visible);
        if (getView().isShowing() && !isRefreshTooSoon()) {
            refresh();
        }
    }

    /**
     * True within 1000 ms of the last refresh: a refresh at 5000 ms makes a check at 5800 ms
     * return true and one at 6000 ms return false.
     */
    private boolean isRefreshTooSoon() {
        return System.currentTimeMillis() - lastRefreshTime < 1000;
    }

    /**
     * Receives order pages from CurrentOrderCache and merges them into orders.
     */
    private ResponseCallback<CurrentOrderResponse> responseCallback = new BaseCallback<CurrentOrderResponse>() {
        @Override
        public void onSuccess(@NonNull CurrentOrderResponse response) {
            super.onSuccess(response);
            // Also drops the result when the parent fragment has been removed.
            if (getView() == null || getActivity().isFinishing() || !getFragment().isAdded() || (getFragment().getParentFragment() != null && !getFragment().getParentFragment().isAdded())) {
                return;
            }

            // A first-page response replaces the list instead of appending to it.
            if (pageIndex == 1) {
                orders.clear();
                orderIds.clear();
            }

            if (response.getList() != null && response.getList().size() > 0) {
                for (DelegateOrderEntity entity : response.getList()) {
                    // Ids already present are skipped; each new entry gets itemListener, so a
                    // click on its row cancels that order.
                    if (!orderIds.containsKey(entity.getId())) {
                        orderIds.put(entity.getId(), entity.getId());

                        entity.setDelegate(itemListener);
                        orders.add(entity);
                    }
                }

                // Advances only on a non-empty page: refresh sets 1, ten entries arrive and the
                // next load asks for page 2, while an empty page leaves it at 2.
                pageIndex++;
            }

            adapter.notifyDataSetChanged();
            getView().showOrders(orders);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            if (getView() == null || getActivity().isFinishing() || !getFragment().isAdded())
                return;

            // A load error while the view is still attached shows the error state.
            getView().showLoadError();
        }
    };

    /**
     * Click handler given to each row; it cancels the clicked order the same way onDelegateClick
     * does.
     */
    DelegateOrderViewHandler.DelegateClickListener itemListener = new DelegateOrderViewHandler.DelegateClickListener() {
        @Override
        public void onDelegateClick(DelegateOrderEntity entity) {
            cancelDelegate(entity);
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the subscription made in attachView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDelegateClick(DelegateOrderEntity entity) {
        cancelDelegate(entity);
    }

    /**
     * isShowing gates every automatic refresh: the exchange event, resume and delayed visibility.
     */
    public interface CurrentOrderView extends LoadingView {
        void setAdapter(RecyclerItemAdapter<DelegateOrderEntity> adapter);

        void showOrders(List<DelegateOrderEntity> orders);

        void showLoadError();

        boolean isShowing();
    }
}
