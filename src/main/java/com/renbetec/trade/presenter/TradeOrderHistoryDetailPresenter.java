/*
 * Drives the screen for one past order and its fills. attachView reads the order id, coin type,
 * type, market and summary from the launching Intent, takes the current symbol, binds the adapter
 * to detailList and registers for EventBus events, so it must run before refresh or loadDetail.
 * loadDetail fetches fills from one of two services by symbol. Both end in responseCallback, which
 * refills detailList, copies the fee onto the summary and redraws the header.
 */
package com.renbetec.trade.presenter;

import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.StatusResponseMapper;
import com.renbetec.network.callback.CallbackSubscriber;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.order.api.OrderApi;
import com.renbetec.order.bean.OrderBeanDetails;
import com.renbetec.trade.bean.TradeOrderHistory;
import com.renbetec.trade.bean.TradeOrderHistoryDetail;
import com.renbetec.trade.bean.TradeOrderHistoryDetailProcessed;
import com.renbetec.trade.bean.TradeOrderHistoryDetailResponse;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;

public class TradeOrderHistoryDetailPresenter extends ActivityPresenter<TradeOrderHistoryDetailPresenter.DetailView> {
    /**
     * These stay empty only when the activity has no Intent. A missing extra sets them to null,
     * which TextUtils.isEmpty in loadDetail also treats as empty.
     */
    private String coinType = "";
    private String type = "";
    private String orderId = "";
    private String market = "";
    private String symbol = "";
    private TradeOrderHistory orderHistory;//订单总信息
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced;
     * notifyDataSetChanged then reflects its contents.
     */
    private List<TradeOrderHistoryDetailProcessed> detailList = new ArrayList<>();
    private RecyclerItemAdapter<TradeOrderHistoryDetailProcessed> adapter;
    @Override
    public void attachView(BaseCoreActivity activity, DetailView view) {
        super.attachView(activity, view);
        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            coinType = intent.getStringExtra("coin_type");
            type = intent.getStringExtra("type");
            orderId = intent.getStringExtra("id");
            market = intent.getStringExtra("market");
            orderHistory = (TradeOrderHistory) intent.getSerializableExtra("item");
        }
        // Read once, so every later load and every row's symbol id use the symbol current at
        // attach time.
        symbol = SymbolConfig.getInstance().getSymbol();
        setupAdapter();
        // Pairs with the unregister in onDestroy; onTokenError receives events only between the
        // two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupAdapter(){
        adapter = new RecyclerItemAdapter<>(detailList);
        getView().setAdapter(adapter);
    }

    /**
     * Status "3" gives 2 when the parsed tamount is above zero and 0 otherwise; "2" gives 1; any
     * other status or a null item gives 0. For status "3" with tamount "0.5", the comparison
     * yields 1 and the increment makes it 2.
     */
    public int calcStatusFlag(TradeOrderHistory item) {
        int statusFlag = 0;
        if (item != null) {
            String status = item.getStatus();
            if (status.equals("3")) {
                statusFlag = NumberUtils.parseFloat(item.getTamount()) > 0 ? 1 : 0;
                if(statusFlag > 0){
                    statusFlag++;
                }
            } else if (status.equals("2")) {
                statusFlag = 1;
            } else {
                statusFlag = 0;
            }
        }
        return statusFlag;
    }

    /**
     * Empties the fill rows and redraws the summary from orderHistory. It fetches nothing, so new
     * rows appear only after loadDetail.
     */
    public void refresh(){
        detailList.clear();
        adapter.notifyDataSetChanged();
        getView().showOrderInfo(symbol, orderHistory);
    }

    public void loadDetail(){
        // Without an order id nothing is requested and no callback runs, so completeRefresh is not
        // reached.
        if (!TextUtils.isEmpty(orderId)) {
            // Comparing the symbol read in attachView picks the OrderApi match-results service;
            // every other symbol uses the posted form.
            if("ethcny".equals(symbol)){
                ApiClient.getService(OrderApi.class).getMatchResults(orderId).compose(StatusResponseMapper.<List<OrderBeanDetails>>toIntStatus())
                        .compose(RxUtils.bindToLifecycleIo(getView())).map(new Func1<IntStatusResponse<List<OrderBeanDetails>>, TradeOrderHistoryDetailResponse>() {
                    @Override
                    public TradeOrderHistoryDetailResponse call(IntStatusResponse<List<OrderBeanDetails>> o) {
                        TradeOrderHistoryDetailResponse tradeOrderHistoryDetailResponse = new TradeOrderHistoryDetailResponse();
                        tradeOrderHistoryDetailResponse.setMessage(o.getMessage());
                        tradeOrderHistoryDetailResponse.setStatus(o.getStatus());
                        TradeOrderHistoryDetail tradeOrderHistoryDetail = new TradeOrderHistoryDetail();
                        List<OrderBeanDetails> item = o.getData();
                        // This local list shadows the field; the field is refilled only in
                        // onSuccess.
                        List<TradeOrderHistoryDetailProcessed> detailList = new ArrayList<>();
                        if (item != null) {
                            tradeOrderHistoryDetailResponse.setList(detailList);
                            for (OrderBeanDetails i : item) {
                                detailList.add(i.transToTradeOrderHistoryProcessed());
                            }
                            tradeOrderHistoryDetail.setFee(orderHistory.getFees());
                        }
                        tradeOrderHistoryDetailResponse.setOrderinfo(tradeOrderHistoryDetail);
                        return tradeOrderHistoryDetailResponse;
                    }
                }).subscribe(new CallbackSubscriber<>(responseCallback));
            }else{
                // Identifies the order by id, coin type and market from the Intent, along with the
                // session token and device fields.
                PostParams params = ParamsFactory.postParams()
                        .setUrl(ApiUrls.ORDER_DETAIL)
                        .addParam("token", UserSession.getInstance().getToken())
                        .addParam("id", orderId)
                        .addParam("coin_type", coinType)
                        .addParam("market", market)
                        .addParam("userAgent", "M:huobiapp:phone:android")
                        .addParam("version", 207)
                        .addParam("deviceId", DeviceInfo.getUniqueId())
                        .addParam("lang", CommonUtils.currentLocaleTag())
                        .build();
                NetworkClient.getInstance().request(params, TradeOrderHistoryDetailResponse.class, responseCallback);
            }
        }
    }

    /**
     * Shared by both paths in loadDetail. As a field initializer it already exists when attachView
     * runs.
     */
    ResponseCallback<TradeOrderHistoryDetailResponse> responseCallback = new ResponseCallback<TradeOrderHistoryDetailResponse>() {
        @Override
        public void onFailure(@Nullable TradeOrderHistoryDetailResponse response) {
            super.onFailure(response);
            // Prefers the server's message and falls back to R.string.vx when the response or its
            // message is absent.
            if(response !=  null && !TextUtils.isEmpty(response.getMessage())){
                CommonUtils.showToast(getActivity(), response.getMessage());
            }else{
                CommonUtils.showToastResource(getActivity(), R.string.vx);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            CommonUtils.showToastResource(getActivity(), R.string.vx);
        }

        @Override
        public void onSuccess(@NonNull TradeOrderHistoryDetailResponse response) {
            super.onSuccess(response);
            // Clearing first makes a repeated load replace rows instead of appending; each row is
            // tagged with the presenter's symbol.
            detailList.clear();
            TradeOrderHistoryDetail orderInfo = response.getOrderinfo();
            if (response.getList() != null && response.getList().size() > 0) {
                for (TradeOrderHistoryDetailProcessed i : response.getList()) {
                    i.setSymbolId(symbol);
                    detailList.add(i);
                }
            }
            adapter.notifyDataSetChanged();
            // Copies the response fee onto the summary so the redrawn header shows it. On the
            // match-results path this is the fee the map step took from orderHistory.
            orderHistory.setFees(orderInfo.getFee());
            getView().showLoading();
            getView().showOrderInfo(symbol, orderHistory);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            getView().completeRefresh();
        }
    };

    /**
     * Delivered on the main thread. The activity is finished only while a view is attached and
     * active, so events arriving after teardown are ignored.
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenError(ErrorEvent event) {
        if(getView() != null && getView().isActive()){
            getActivity().finish();
        }
    }

    /**
     * Operations the presenter calls on its screen: installing the adapter, drawing the order
     * summary, showing loading and ending a refresh.
     */
    public interface DetailView extends LifecycleHost{
        void setAdapter(RecyclerItemAdapter adapter);
        void showOrderInfo(String symbol, TradeOrderHistory item);
        void showLoading();
        void completeRefresh();
    }
}
