/*
 * Drives the trade screen's order list for the current-order and plan-order tabs by rebuilding one
 * shared item list behind an ItemListAdapter and notifying it after each change. Each response
 * callback first checks orderType, so setOrderType must come before loadOrders, and a reply for a
 * tab no longer selected leaves the list alone. The list takes one of three shapes: the login
 * footer alone, the header with an empty divider, or the header followed by the entries. Entries
 * get this controller as delegate, so cancel taps return to onDelegateClick or onDelegate, which
 * send the cancel and post an IndexHolder on the EventBus when it succeeds.
 */
package com.renbetec.trade.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.HuobiApplication;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.baselib.viewhandler.list.ItemListAdapter;
import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.StatusResponseMapper;
import com.renbetec.network.callback.BaseCallback;
import com.renbetec.network.callback.CallbackSubscriber;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.response.BaseCodeResponse;
import com.renbetec.network.response.IResponse;
import com.renbetec.order.api.OrderApi;
import com.renbetec.trade.adapter.DelegateOrderViewHandler;
import com.renbetec.trade.adapter.PlanOrderBinder;
import com.renbetec.trade.bean.CurrentOrderResponse;
import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.trade.bean.DividerItem;
import com.renbetec.trade.bean.FooterItem;
import com.renbetec.trade.bean.HeaderItem;
import com.renbetec.trade.bean.IndexHolder;
import com.renbetec.trade.bean.PlanCancelResponse;
import com.renbetec.trade.bean.PlanOrderResponse;
import com.renbetec.trade.presenter.TradeSpotPresenter;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.RxUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 当前委托、计划委托列表
 */
public class OrderListController implements PlanOrderBinder.DelegateListener, DelegateOrderViewHandler.DelegateClickListener {

    /**
     * Held weakly so this controller does not keep the view alive; getPresenter returns null once
     * the view is collected, and only currentOrderCallback.onComplete checks for that.
     */
    private final WeakReference<TradeSpotPresenter.SpotView> presenterRef;

    private final ItemListAdapter<ViewHandlerNameProvider> adapter;
    /**
     * Every mutation of this list below is followed by notifyDataSetChanged so the adapter
     * redraws.
     */
    private final List<ViewHandlerNameProvider> items;
    /**
     * The same header, empty and login instances are reused on every rebuild rather than created
     * anew.
     */
    private HeaderItem headerItem = new HeaderItem();

    private DividerItem emptyItem = new DividerItem();

    private FooterItem loginItem = new FooterItem();
    /**
     * 列表类型：0、1 为当前委托，2 为计划委托
     */
    private int orderType;

    /**
     * The adapter is built over the items list itself, so clearing and refilling items changes
     * what it shows.
     */
    public OrderListController(TradeSpotPresenter.SpotView presenter) {
        this.presenterRef = new WeakReference<>(presenter);
        this.items = new ArrayList<>();
        this.adapter = new ItemListAdapter<>(this.items, 5);
    }

    private TradeSpotPresenter.SpotView getPresenter() {
        return presenterRef.get();
    }

    public ItemListAdapter<ViewHandlerNameProvider> getAdapter() {
        return adapter;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    //计划委托
    public void setPlanOrders(List<? extends PlanOrderEntity> list) {
        // When shouldShowList returns false it has already swapped in the login or empty layout,
        // so this branch runs only for a logged-in user with at least one order.
        if (shouldShowList(list)) {
            this.items.clear();
            for (PlanOrderEntity element : list) {
                // Registering this controller as delegate is what routes each row's cancel action
                // to onDelegate.
                element.setDelegate(this);
            }
            // The header goes first, then the orders; for example three plans give four rows.
            this.items.add(this.headerItem);
            this.items.addAll(list);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves only the login footer, whatever was listed before.
     */
    public void showLoginPrompt() {
        this.items.clear();
        this.items.add(this.loginItem);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Rechecks login itself, so calling it while logged out shows the login footer instead of the
     * empty layout.
     */
    public void refreshEmptyState() {
        if (!UserSession.getInstance().isLoggedIn()) {
            showLoginPrompt();
        } else {
            this.items.clear();
            this.items.add(this.headerItem);
            this.items.add(this.emptyItem);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true only for a logged-in user and a non-empty list; in the other two cases it has
     * already rebuilt the items as a side effect, so callers must leave the list alone when it
     * returns false. A null list is treated like an empty one.
     */
    private boolean shouldShowList(List<? extends ViewHandlerNameProvider> list) {
        boolean flag = false;
        if (!UserSession.getInstance().isLoggedIn()) {
            showLoginPrompt();
        } else if (list == null || list.isEmpty()) {
            refreshEmptyState();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 获取计划委托列表
     *
     * @param status   计划委托单状态
     * @param baseId   上拉加载分页id
     * @param pageSize 每页条数
     */
    public void loadPlanOrders(String status, int baseId, int pageSize) {
        // Without a connection it only shows a toast and sends nothing, so the list keeps its
        // previous contents.
        if (!NetworkStatus.isNetworkConnected(HuobiApplication.getInstance())) {
            CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.vl);
            return;
        } else {
            // symbol stays empty when no exchange codes are configured, and the request is still
            // sent with that empty value.
            String symbol = "";
            if (SymbolConfig.getInstance().getExchangeCodes() != null) {
                symbol = String.valueOf(SymbolConfig.getInstance().getExchangeCodes().getCode());
            }
            final PostParams.PostParamsBuilder builder = ParamsFactory.postParams()
                    .setUrl(ApiUrls.PLAN_ORDER_LIST)
                    .addParam("ip", "127.0.0.1")
                    .addParam("lang", CommonUtils.getLocaleTag(HuobiApplication.getInstance()))
                    .addParam("version", 207)
                    .addParam("user_agent", "M:huobiapp:phone:android")
                    .addParam("token", UserSession.getInstance().getToken())
                    .addParam("symbol", symbol)
                    .addParam("base_id", baseId)
                    .addParam("direction", "2")
                    .addParam("page_size", pageSize)
                    .addParam("device_id", DeviceInfo.getUniqueId());
            // status is sent only when non-empty; loadOrders passes "0".
            if (!TextUtils.isEmpty(status)) {
                builder.addParam("status", status);
            }
            NetworkClient.getInstance().request(builder.build(), PlanOrderResponse.class,
                    LifecycleResponseCallback.create(getPresenter(), new ResponseCallback() {

                        @Override
                        public void onSuccess(@NonNull IResponse response) {
                            handleSuccess((PlanOrderResponse) response);
                        }

                        public void onFailure(@Nullable IResponse response) {
                            handleFailure((PlanOrderResponse) response);
                        }


                        public void handleFailure(@Nullable PlanOrderResponse response) {
                            super.onFailure(response);
                            // Both failure branches reset to the empty or login layout; a null
                            // response gets a fixed string resource, otherwise the server message
                            // is shown.
                            if (OrderListController.this.isPlanOrderMode()) {
                                if (response == null) {
                                    refreshEmptyState();
                                    CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.a8a);
                                } else {
                                    refreshEmptyState();
                                    CommonUtils.showToast(HuobiApplication.getInstance(), response.getMessage());
                                }
                            }
                        }

                        public void handleSuccess(@NonNull PlanOrderResponse response) {
                            super.onSuccess(response);
                            // A null list leaves the current rows untouched rather than clearing
                            // them, whereas an empty list goes through shouldShowList to the empty
                            // layout.
                            if (!OrderListController.this.isPlanOrderMode() || response.getList() == null) {
                                return;
                            }
                            setPlanOrders(response.getList());
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Transport errors are handled like a null failure, with the empty
                            // layout plus the fixed toast, but only while the plan tab is active.
                            if (OrderListController.this.isPlanOrderMode()) {
                                refreshEmptyState();
                                CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.a8a);
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // Calls the presenter's showLoginPrompt whenever the request completes
                            // while the plan tab is active.
                            if (OrderListController.this.isPlanOrderMode()) {
                                getPresenter().showLoginPrompt();
                            }
                        }

                    }));

        }
    }

    /**
     * Same rebuild as setPlanOrders but for current orders; each row's delegate routes its cancel
     * to onDelegateClick.
     */
    private void setDelegateOrders(List<? extends DelegateOrderEntity> list) {
        if (shouldShowList(list)) {
            this.items.clear();
            for (DelegateOrderEntity element : list) {
                element.setDelegate(this);
            }
            this.items.add(this.headerItem);
            this.items.addAll(list);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Types 0 and 1 share the current-order callback; any other value, such as 3, matches neither
     * mode, so every response is ignored.
     */
    private boolean isCurrentOrderMode() {
        return this.orderType == 0 || this.orderType == 1;
    }

    private boolean isPlanOrderMode() {
        return this.orderType == 2;
    }


    /**
     * Created once with the controller and reused for every current-order request, so its mode
     * checks read orderType when the reply arrives, not when the request was made.
     */
    private ResponseCallback<CurrentOrderResponse> currentOrderCallback = new BaseCallback() {

        @Override
        public void onSuccess(@NonNull IResponse response) {
            handleSuccess((CurrentOrderResponse) response);
        }

        @Override
        public void onFailure(@Nullable IResponse response) {
            handleFailure((CurrentOrderResponse) response);
        }

        public void handleFailure(@Nullable CurrentOrderResponse response) {
            super.onFailure(response);
            if (OrderListController.this.isCurrentOrderMode()) {
                // A null failure response skips the toast but still resets to the empty or login
                // layout.
                if (response != null) {
                    CommonUtils.showToast(HuobiApplication.getInstance(), response.getMessage());
                }
                refreshEmptyState();
            }
        }

        public void handleSuccess(@NonNull CurrentOrderResponse response) {
            super.onSuccess(response);
            if (OrderListController.this.isCurrentOrderMode()) {
                setDelegateOrders(response.getList());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Logs the error and shows it with a fallback string resource before resetting the
            // list.
            if (OrderListController.this.isCurrentOrderMode()) {
                Logger.error(e);
                showError(e, R.string.vw);
                refreshEmptyState();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Here the weak presenter reference is null-checked before use.
            if (OrderListController.this.isCurrentOrderMode() && getPresenter() != null) {
                getPresenter().showLoginPrompt();
            }
        }
    };

    /**
     * type picks the request, but orderType decides whether the reply is shown; for example, after
     * setOrderType(1), loadOrders(false, 2) fetches plans, yet isPlanOrderMode is false, so the
     * list does not change. flag is only forwarded to CurrentOrderCache.
     */
    public void loadOrders(boolean flag, int type) {
        if (!UserSession.getInstance().isLoggedIn()) {
            showLoginPrompt();
        } else if (type == 2) {
            // Requests the first page of plan orders: status "0", baseId 0, five per page.
            loadPlanOrders("0", 0, 5);
        } else {
            // Current orders go through CurrentOrderCache with an empty first argument, page 1 and
            // five per page.
            CurrentOrderCache.getInstance().requestOrders("", 1, 5, flag, currentOrderCallback);
        }
    }


    @Override
    public void onDelegateClick(DelegateOrderEntity orderEntity) {

        // Offline taps only show a toast, and no cancel is sent.
        if (!NetworkStatus.isNetworkConnected(HuobiApplication.getInstance())) {
            CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.vl);
            return;
        } else {

            // Both cancel routes below share this callback, so loading, toasts and the EventBus
            // notice behave the same whichever route is taken.
            final ResponseCallback<BaseCodeResponse> callback = new ResponseCallback<BaseCodeResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                    getPresenter().showMessage("", "");
                }

                @Override
                public void onSuccess(@NonNull BaseCodeResponse response) {
                    super.onSuccess(response);
                    // IndexHolder(0) marks a current-order cancel for EventBus subscribers; plan
                    // cancels post 2 instead.
                    EventBus.getDefault().post(new IndexHolder(0));
                    CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.vt);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.vs);
                }

                @Override
                public void onFailure(@Nullable BaseCodeResponse response) {
                    super.onFailure(response);
                    CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.vs);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    getPresenter().hideLoading();
                }

            };

            // For the ETH/CNY symbol the cancel goes through OrderApi, delayed by one second,
            // mapped to BaseCodeResponse and bound to the presenter's lifecycle on the IO
            // scheduler; other symbols use a form POST.
            if (MarketSymbols.isEthCny(SymbolConfig.getInstance().getSymbol())) {
                ApiClient.getService(OrderApi.class)
                        .submitCancel(orderEntity.getId())
                        .delay(1000, TimeUnit.MILLISECONDS)
                        .compose(StatusResponseMapper.toBaseCode())
                        .compose(RxUtils.bindToLifecycleIo(getPresenter()))
                        .subscribe(new CallbackSubscriber<>(callback));
            } else {
                // created is the current time in whole seconds, sent as a string.
                final long timeS = CommonUtils.currentTimeSeconds();
                String coinType = "";
                // coin_type and market fall back to empty strings when no exchange codes are
                // configured.
                if (SymbolConfig.getInstance().getExchangeCodes() != null) {
                    coinType = String.valueOf(SymbolConfig.getInstance().getExchangeCodes().getCoinType());
                }
                String currency = "";
                if (SymbolConfig.getInstance().getExchangeCodes() != null) {
                    currency = SymbolConfig.getInstance().getExchangeCodes().getCurrency();
                }
                final PostParams postParams = ParamsFactory.postParams()
                        .setUrl(ApiUrls.ORDER_CANCEL)
                        .addParam("token", UserSession.getInstance().getToken())
                        .addParam("coin_type", coinType)
                        .addParam("id", orderEntity.getId())
                        .addParam("created", String.valueOf(timeS))
                        .addParam("market", currency)
                        .addParam("user_agent", "M:huobiapp:phone:android")
                        .addParam("version", String.valueOf(207))
                        .addParam("deviceId", DeviceInfo.getUniqueId())
                        .addParam("lang", CommonUtils.getLocaleTag(HuobiApplication.getInstance()))
                        .build();

                // LifecycleResponseCallback ties the shared callback to the presenter, as the list
                // loads do.
                NetworkClient.getInstance().request(postParams, BaseCodeResponse.class, LifecycleResponseCallback.create(getPresenter(), callback));
            }
        }
    }

    @Override
    public void onDelegate(PlanOrderEntity orderEntity) {
        // Plan cancels also refuse to start offline, with the same toast.
        if (!NetworkStatus.isNetworkConnected(HuobiApplication.getInstance())) {
            CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.vl);
            return;
        } else {
            final PostParams postParams = ParamsFactory.postParams()
                    .addParam("ip", "127.0.0.1")
                    .addParam("token", UserSession.getInstance().getToken())
                    .addParam("id", orderEntity.getId())
                    .addParam("user_agent", "M:huobiapp:phone:android")
                    .addParam("version", 207)
                    .addParam("deviceId", DeviceInfo.getUniqueId())
                    .addParam("lang", CommonUtils.getLocaleTag(HuobiApplication.getInstance()))
                    .setUrl(ApiUrls.PLAN_ORDER_CANCEL)
                    .build();
            // Unlike the current-order cancel, this request has no symbol-based branch and no
            // delay.
            NetworkClient.getInstance().request(postParams, PlanCancelResponse.class, LifecycleResponseCallback.create(getPresenter(), new ResponseCallback() {

                @Override
                public void onStart() {
                    super.onStart();
                    getPresenter().showMessage(null, null);
                }

                @Override
                public void onSuccess(IResponse response) {
                    handleSuccess((PlanCancelResponse) response);
                }

                public void onFailure(@Nullable IResponse response) {
                    handleFailure((PlanCancelResponse) response);
                }

                public void handleFailure(@Nullable PlanCancelResponse response) {
                    super.onFailure(response);
                    CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.vs);

                }

                // Success shows the toast and posts IndexHolder(2) to announce the plan-order
                // change.
                public void handleSuccess(PlanCancelResponse response) {
                    CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.vt);
                    EventBus.getDefault().post(new IndexHolder(2));
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    CommonUtils.showToastResource(HuobiApplication.getInstance(), R.string.vs);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // Pairs with showMessage in onStart and hides loading once the request
                    // finishes.
                    getPresenter().hideLoading();
                }
            }));
        }
    }
}
