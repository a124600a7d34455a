/*
 * Lists the user's finished orders for the current symbol, page by page, in a recycler list.
 * loadOrders picks one of two sources by symbol: a REST call paged by the last order id, whose
 * result is converted into TradeOrderHistoryResponse, or a form post paged by number. Both feed
 * callback, which replaces the list on page 1, skips ids already shown, stamps the symbol and
 * advances pageIndex. refresh restarts from page 1; it runs on exchange-change events, resume and
 * delayed visibility while the view is showing, and the last two at most once a second.
 */
package com.renbetec.persenter;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renbetec.app.LoadingView;
import com.renbetec.app.TrackedPresenter;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.account.helper.UserSession;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.event.ExchangeChangedEvent;
import com.renbetec.config.ApiUrls;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.StatusResponseMapper;
import com.renbetec.network.callback.CallbackSubscriber;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.order.api.OrderApi;
import com.renbetec.order.bean.OrderBean;
import com.renbetec.trade.bean.TradeOrderHistory;
import com.renbetec.trade.bean.TradeOrderHistoryResponse;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;

public class HistoryOrderPresenter extends TrackedPresenter<HistoryOrderPresenter.HistoryOrderView> {

    private RecyclerItemAdapter adapter;

    /**
     * Handles pages from both request paths in loadOrders.
     */
    ResponseCallback<TradeOrderHistoryResponse> callback = new ResponseCallback<TradeOrderHistoryResponse>() {
        @Override
        public void onSuccess(@NonNull TradeOrderHistoryResponse response) {
            super.onSuccess(response);

            List<TradeOrderHistory> list = response.getList();

            // Page 1 replaces the list, so refresh results never append to old entries.
            if (pageIndex == 1) {
                orders.clear();
                orderIds.clear();
            }

            if (list != null && list.size() > 0) {
                for (TradeOrderHistory order : list) {
                    // Skips ids already shown and stamps each new order with the symbol used for
                    // this load.
                    if (!orderIds.containsKey(order.getId())) {
                        order.setSymbolId(symbolId);
                        orderIds.put(order.getId(), order.getId());
                        orders.add(order);
                    }
                }

                // Moves to the next page only when entries arrived: refresh sets 1, and a
                // ten-order page makes it 2 for the next p parameter.
                pageIndex++;
            }

            adapter.notifyDataSetChanged();
            if (getView() != null) {
                getView().showOrders(orders);
            }
        }

        @Override
        public void onFailure(@Nullable TradeOrderHistoryResponse response) {
            super.onFailure(response);
            // A server failure and a transport error both show the load-error state if the view is
            // still attached.
            if (getView() != null) {
                getView().showLoadError();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (getView() != null) {
                getView().showLoadError();
            }
        }
    };

    @Override
    public void attachView(BaseCoreActivity activity, HistoryOrderView view) {
        super.attachView(activity, view);

        EventBus.getDefault().register(this);

        // The adapter wraps orders directly, so list changes show after notifyDataSetChanged.
        adapter = new RecyclerItemAdapter<>(orders);

        getView().setAdapter(adapter);
    }

    /**
     * Symbol of the latest load, copied onto each order in the callback.
     */
    private String symbolId;

    public void loadOrders(boolean fromStart) {
        // When no exchange codes are configured, an empty coin type and an empty market are sent.
        String coinType = SymbolConfig.getInstance().getExchangeCodes() != null ? String.valueOf(SymbolConfig.getInstance().getExchangeCodes().getCoinType()) : "";
        String market = SymbolConfig.getInstance().getExchangeCodes() != null ? SymbolConfig.getInstance().getExchangeCodes().getCurrency() : "";
        symbolId = SymbolConfig.getInstance().getSymbol();

        // Symbols matched by isEthCny page by cursor: the last shown id unless fromStart, ten per
        // request, limited to the partial-canceled, filled and canceled states.
        if (MarketSymbols.isEthCny(symbolId)) {
            String lastId = "";
            if (fromStart) {
                lastId = "";
            } else if (orders.size() > 0) {
                lastId = orders.get(orders.size() - 1).getId();
            }
            Map<String, Object> map = ParamsBuilder.create().put("from", lastId).put("symbol", symbolId).put("direct", "next").put("size", 10).put("states", "partial-canceled,filled,canceled").build();
            ApiClient.getService(OrderApi.class).getOrders(map)
                    .compose(StatusResponseMapper.toIntStatus())
                    .map(new Func1<IntStatusResponse<List<OrderBean>>, TradeOrderHistoryResponse>() {
                        @Override
                        public TradeOrderHistoryResponse call(IntStatusResponse<List<OrderBean>> response) {
                            TradeOrderHistoryResponse historyResponse = new TradeOrderHistoryResponse();
                            historyResponse.setMessage(response.getMessage());
                            historyResponse.setStatus(response.getStatus());
                            List<OrderBean> data = response.getData();
                            List<TradeOrderHistory> historyList = new ArrayList<>();
                            if (data != null && data.size() > 0) {
                                for (OrderBean bean : data) {
                                    TradeOrderHistory orderHistory = bean.transToTradeOrderHistory();
                                    historyList.add(orderHistory);
                                }
                            }

                            historyResponse.setList(historyList);

                            return historyResponse;
                        }
                    })
                    .compose(RxUtils.bindToLifecycleIo(getView())).subscribe(new CallbackSubscriber(callback));

        } else {
            // Other symbols page by number: p is pageIndex, ps is ten and last_id is always empty.
            PostParams params = ParamsFactory.postParams().setUrl(ApiUrls.ORDER_HISTORY)
                    .addParam("token", UserSession.getInstance().getToken())
                    .addParam("uid", UserSession.getInstance().getUserId())
                    .addParam("coin_type", coinType)
                    .addParam("p", pageIndex)
                    .addParam("ps", 10)
                    .addParam("last_id", "")
                    .addParam("market", market)
                    .addParam("userAgent", "M:exchangeapp:phone:android")
                    .addParam("version", 207)
                    .addParam("deviceId", DeviceInfo.getUniqueId())
                    .addParam("lang", CommonUtils.currentLocaleTag())
                    .build();

            NetworkClient.getInstance().request(params, TradeOrderHistoryResponse.class, callback);
        }
    }

    /**
     * Starts at 0; refresh sets it to 1 before the first load.
     */
    private int pageIndex = 0;

    private List<TradeOrderHistory> orders = new ArrayList<>();

    private Map<String, String> orderIds = new HashMap<>();

    /**
     * True within one second of the last refresh, so onResume and onDelayedVisible firing together
     * refresh only once.
     */
    public boolean isRefreshTooSoon() {
        return System.currentTimeMillis() - lastRefreshTime < 1000;
    }

    private long lastRefreshTime = 0;

    public void refresh() {
        // Stamps the time, clears the list and ids, shows loading and loads page 1 from the start.
        lastRefreshTime = System.currentTimeMillis();
        orders.clear();
        adapter.notifyDataSetChanged();
        orderIds.clear();
        getView().getLoadingLayout().showLoading();
        pageIndex = 1;
        loadOrders(true);
    }

    public void setPage(int page) {
        this.pageIndex = page;
    }

    public List<TradeOrderHistory> getOrders() {
        return orders;
    }

    @Override
    public void onDelayedVisible(boolean visible) {
        super.onDelayedVisible(visible);
        if (getView().isShowing() && !isRefreshTooSoon()) {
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
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, since refresh touches the adapter and the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onEvent(ExchangeChangedEvent event) {
        if (getView().isShowing()) {
            symbolId = SymbolConfig.getInstance().getSymbol();
            refresh();
        }
    }

    public interface HistoryOrderView extends LoadingView {
        void setAdapter(RecyclerItemAdapter adapter);

        void showOrders(List<TradeOrderHistory> orders);

        void showLoadError();

        boolean isShowing();
    }
}
