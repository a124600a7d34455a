/*
 * Drives order placement from the trade screen. placeOrder and placePlanOrder check the entered
 * values against zero, and placeOrder also checks them against the cached balance; each then
 * stores its order as pendingOrder or pendingPlanOrder and sends it. Regular orders go through an
 * Rx chain (account id, create order, place order) for symbols MarketSymbols.isEthCny accepts, or
 * through a form POST otherwise; plan orders go through a POST. OrderCallback reports timing and
 * toasts results. On password-related errors it opens a popup whose listener reaches
 * onPasswordEntered, which attaches the password to the stored pending order and resends it. The
 * view is held weakly and read through getView() on each use.
 */
package com.renbetec.trade.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.TimeoutError;
import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.HuobiApplication;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.StatusResponseMapper;
import com.renbetec.network.callback.BaseCallback;
import com.renbetec.network.callback.CallbackSubscriber;
import com.renbetec.network.response.BaseCodeResponse;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.network.response.IResponse;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.statistics.StatisticsConstants;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsTracker;
import com.renbetec.trade.bean.IndexHolder;
import com.renbetec.trade.bean.SymbolInfo;
import com.renbetec.trade.bean.TradeConfig;
import com.renbetec.trade.ui.TradeSpotView;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.RxUtils;
import com.renbetec.view.DialogUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orchestrates order submission: validates user input, builds API requests,
 * handles responses (including retry dialogs with password entry), and posts
 * results back to the trade view.
 */
public class OrderSubmitter {
    /**
     * Weak, so this object does not keep the view alive; getView() returns null once the view has
     * been collected.
     */
    private WeakReference<TradeSpotView> view;
    /**
     * Last regular order built by placeOrder, kept so that onPasswordEntered can attach a password
     * and resend the same order.
     */
    private SymbolInfo pendingOrder;
    /**
     * Last plan order built by placePlanOrder, reused by resubmitPlanOrder, the positive-button
     * callback and onPasswordEntered.
     */
    private PlanOrderEntity pendingPlanOrder;
    /**
     * Balance strings per symbol, as given to putValues; getAvailable reads index 0 for buys and
     * index 1 for sells.
     */
    private Map<String, List<String>> valueCache = new HashMap<>();

    public OrderSubmitter(TradeSpotView view) {
        this.view = new WeakReference<>(view);
    }

    private TradeSpotView getView() {
        return view.get();
    }

    /**
     * Stores the available-balance values for a symbol.
     */
    public void putValues(String symbol, List<String> values) {
        // Replaces any earlier list stored for the same symbol.
        valueCache.put(symbol, values);
    }

    /**
     * Returns the available balance for the given symbol and side.
     *
     * @param baseSymbol the balance symbol
     * @param isBuy true for the first cached value, false for the second
     * @return available balance, or zero if none is cached
     */
    public BigDecimal getAvailable(String baseSymbol, boolean isBuy) {
        // A symbol with no entry yields zero, so any positive total exceeds it and placeOrder
        // refuses the order. A cached list must hold at least two entries when a sell is checked.
        if (!valueCache.containsKey(baseSymbol))
            return BigDecimal.ZERO;
        else
            return NumberUtils.parseBigDecimal(isBuy ? valueCache.get(baseSymbol).get(0) : valueCache.get(baseSymbol).get(1));
    }

    /**
     * Types 0, 1 and 2 map to the limit, market and plan labels, with the side picking buy or
     * sell; any other type logs nothing.
     */
    private void logOrderClick(int type, boolean isBuy){
        if (type == 0){
            StatisticsTracker.trackEventWithLabel(
                    StatisticsEvent.EVENT_TRADE_SAVEORDER_CLICK,
                    StatisticsConstants.typeKey,isBuy?StatisticsConstants.limitBuyOrderButton:StatisticsConstants.limitSellOrderButton);
        } else if (type == 1){
            StatisticsTracker.trackEventWithLabel(
                    StatisticsEvent.EVENT_TRADE_SAVEORDER_CLICK,
                    StatisticsConstants.typeKey,isBuy?StatisticsConstants.marketBuyOrderButton:StatisticsConstants.marketSellOrderButton);
        } else if (type == 2){
            StatisticsTracker.trackEventWithLabel(
                    StatisticsEvent.EVENT_TRADE_SAVEORDER_CLICK,
                    StatisticsConstants.typeKey,isBuy?StatisticsConstants.planBuyOrderButton:StatisticsConstants.planSellOrderButton);
        }
    }

    public void placeOrder(int type, String price, String amount, final boolean isBuy) {
        logOrderClick(type,isBuy);
        BigDecimal priceValue = null;
        // Only type 0 parses and checks the price; for other types the price text is ignored and
        // priceValue stays null, which is why the multiply below is also guarded by type == 0.
        if (type == 0) {
            priceValue = NumberUtils.parseBigDecimal(price);
            // A zero or negative price stops here with a toast, before pendingOrder is touched.
            if (priceValue.compareTo(BigDecimal.ZERO) <= 0) {
                CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.x8);
                return;
            }
        }
        final BigDecimal quantity = NumberUtils.parseBigDecimal(amount);
        if (quantity.compareTo(BigDecimal.ZERO) <= 0) {
            CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.so);
        } else {
            BigDecimal total;
            // Limit buys need price times amount available, while market buys and all sells
            // compare the raw amount. Example: a limit buy of 2 at 3 needs 6 available; a sell of
            // 2 needs 2.
            if (isBuy && type == 0) {
                total = priceValue.multiply(quantity);
            } else {
                total = quantity;
            }
            String baseSymbol = SymbolConfig.getInstance().getSymbol();
            // A total equal to the cached balance passes; only a larger total is refused.
            if (total.compareTo(getAvailable(baseSymbol,isBuy)) > 0) {
                int decimalPlaces = getView().getDecimalPlaces(baseSymbol,isBuy);
                CommonUtils.showToastResource(HuobiApplication.getInstance(),decimalPlaces);
            } else {
                // With no exchange codes the coin type is empty, and it is sent that way as
                // coin_type on the POST route.
                String coinType = SymbolConfig.getInstance().getExchangeCodes()==null?"":String.valueOf(SymbolConfig.getInstance().getExchangeCodes().getCoinType());
                // SymbolInfo serves as the order holder: description is the symbol, rank the order
                // type, name the coin type, displayName the price and symbol the amount; url later
                // holds the password.
                pendingOrder = new SymbolInfo();
                pendingOrder.setDescription(SymbolConfig.getInstance().getSymbol());
                pendingOrder.setRank(type);
                pendingOrder.setName(coinType);
                // Market orders leave displayName unset, so only limit orders carry the typed
                // price.
                if (type == 0) {
                    pendingOrder.setDisplayName(price);
                }
                pendingOrder.setSymbol(amount);
                submitOrder(pendingOrder, isBuy);
                // The view switches to tab 0 once the request has been issued.
                getView().selectTab(0);
            }
        }
    }

    /**
     * Shared by the first submission and password retries; a null order returns silently and no
     * network ends with a toast.
     */
    private void submitOrder(SymbolInfo order, final boolean isBuy) {
        if (order == null) return;
        if (!NetworkStatus.isNetworkConnected(HuobiApplication.getInstance())) {
            CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.vl);
            return;
        }

        // One callback per request, carrying rank and side so that statistics and password retries
        // know which pending order to use.
        OrderCallback<IResponse> callback = new OrderCallback<>(order.getRank(), isBuy);
        if (MarketSymbols.isEthCny(order.getDescription())) {
            String type;
            // Rank and side map to the API's type string; the final else covers rank 1 sells and
            // any rank other than 0 or 1.
            if (order.getRank() == 0 && isBuy) {
                type = "buy-limit";
            } else if (order.getRank() == 1 && isBuy) {
                type = "buy-market";
            } else if (order.getRank() == 0 && !isBuy) {
                type = "sell-limit";
            } else {
                type = "sell-market";
            }
            // Order of steps matters: the spot account id feeds SpotOrderMapper, whatever the
            // string-status transformer then emits must be a Long for AccountQueryMapper's cast,
            // and the placeOrder reply is turned into an int status before CallbackSubscriber
            // reports to the callback. bindToLifecycleIo ties the chain to the view.
            AccountAssetManager.getInstance()
                    .getAccountId("spot")
                    .flatMap(SpotOrderMapper.create(order, type))
                    .compose(ApiClient.stringStatusTransformer())
                    .flatMap(AccountQueryMapper.getInstance())
                    .compose(StatusResponseMapper.toIntStatus())
                    .compose(RxUtils.bindToLifecycleIo(getView()))
                    .subscribe(new CallbackSubscriber(callback));
        } else {
            // Creation time in seconds, sent as created.
            long createdTime = CommonUtils.currentTimeSeconds();
            PostParams.PostParamsBuilder builder = ParamsFactory.postParams()
                    .setUrl(ApiUrls.ORDER)
                    .addParam("token", UserSession.getInstance().getToken())
                    .addParam("trade_type", isBuy ? "1" : "2");

            // Only ranks 0 and 1 add order_type and price; rank 1 sends an empty price.
            if (order.getRank() == 0) {
                builder.addParam("order_type", "0").addParam("price", order.getDisplayName());
            } else if (order.getRank() == 1) {
                builder.addParam("order_type", "1").addParam("price", "");
            }

            builder.addParam("amount", order.getSymbol());
            builder.addParam("coin_type", order.getName());
            builder.addParam("created", createdTime);
            builder.addParam("market", SymbolConfig.getInstance().getExchangeCodes()==null?"":SymbolConfig.getInstance().getExchangeCodes().getCurrency())
                    .addParam("userAgent", "M:huobiapp:phone:android")
                    .addParam("version", 207)
                    .addParam("deviceId", DeviceInfo.getUniqueId())
                    .addParam("lang", CommonUtils.getLocaleTag(HuobiApplication.getInstance()));
            // A password exists only on a resend through onPasswordEntered, and it is passed
            // through CommonUtils.md5Salted before being added.
            if (!TextUtils.isEmpty(order.getUrl())){
                builder.addParam("tradePassword", CommonUtils.md5Salted(order.getUrl()));
            }
            // This route parses the reply as BaseResponse, which onFailure reads through getStatus
            // and getMessage.
            NetworkClient.getInstance().request(builder.build(), BaseResponse.class, LifecycleResponseCallback.create(
                    getView(), callback));
        }
    }

    /**
     * Per-request callback. orderType (0, 1 or 2) and isBuy choose the statistics labels and tell
     * onPasswordEntered which pending order to resend.
     */
    class OrderCallback<T extends IResponse> extends BaseCallback<T> {
        private int orderType;
        private boolean isBuy;
        private long startTime;
        
        public OrderCallback(int orderType, boolean isBuy) {
            this.orderType = orderType;
            this.isBuy = isBuy;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Recorded at start so that onSuccess can report the elapsed milliseconds.
            startTime = System.currentTimeMillis();
            getView().showMessage(null,null);
        }

        @Override
        public void onSuccess(@NonNull T response) {
            super.onSuccess(response);
            // Example: a start at 1000 ms and a success at 1350 ms report 350.
            long deltaTime = System.currentTimeMillis()-startTime;
            if (orderType == 0){
                StatisticsTracker.trackTimedEvent(
                        StatisticsEvent.EVENT_TRADE_LIMIT_BUY_TIME_CLICK,
                        deltaTime,
                        StatisticsConstants.typeKey,isBuy?StatisticsConstants.limitBuyOrderButton:StatisticsConstants.limitSellOrderButton);
            } else if (orderType == 1){
                StatisticsTracker.trackTimedEvent(
                        StatisticsEvent.EVENT_TRADE_MARKET_BUY_TIME_CLICK,
                        deltaTime,
                        StatisticsConstants.typeKey,isBuy?StatisticsConstants.marketBuyOrderButton:StatisticsConstants.marketSellOrderButton);
            } else if (orderType == 2){
                StatisticsTracker.trackTimedEvent(
                        StatisticsEvent.EVENT_TRADE_PLAN_BUY_TIME_CLICK,
                        deltaTime,
                        StatisticsConstants.typeKey,isBuy?StatisticsConstants.planBuyOrderButton:StatisticsConstants.planSellOrderButton);
            }
            CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.wa);
            // Besides the toast, an IndexHolder carrying orderType is posted on the default
            // EventBus.
            EventBus.getDefault().post(new IndexHolder(orderType));
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            // Errors are checked in order: timeouts first, then API status errors with their code,
            // then a generic toast for anything else.
            if (t instanceof TimeoutError) {
                CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.wb);
            } else if (t instanceof APIStatusErrorException) {
                handleApiError((APIStatusErrorException) t);
            } else {
                CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.w_);
            }
        }

        private void handleApiError(APIStatusErrorException ex) {
            // These four string codes open a password popup whose SubmitPasswordListener feeds the
            // entry back to submitWithPassword; any other code goes to showError with the generic
            // resource.
            switch (ex.getErrCode()) {
                case "security-auth-failed":
                case "security-require-assets-password":
                case "security-asset-pwd-error":
                case "security-user-locked":
                    getView().showListPopup(ex.getErrMsg(), SubmitPasswordListener.create(this));
                    break;
                default:
                    showError(ex, R.string.w_);
                    break;
            }
        }

        /**
         * Reached from SubmitPasswordListener; resends the pending order of this callback's type
         * with the password.
         */
        void submitWithPassword(String password) {
            onPasswordEntered(orderType, isBuy, password);
        }

        private void handleStatusCode(final int statusCode, final String message) {
            // Statuses 19, 94, 95 and 97 open a password popup via RetryPasswordListener.
            // Integer.MAX_VALUE shows one resource for plan orders and another for the rest. Any
            // other status shows the server message when it is non-empty and nothing otherwise.
            switch (statusCode) {
                case 19:
                case 94:
                case 95:
                case 97:
                    getView().showListPopup(message, RetryPasswordListener.create(this));
                    break;
                case Integer.MAX_VALUE:
                    if (orderType == 2) {
                        CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.wi);
                    } else {
                        CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.i_);
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showToast(HuobiApplication.getInstance(),message);
                    }
                    break;
            }
        }

        /**
         * Reached from RetryPasswordListener; it has the same effect as submitWithPassword.
         */
        void retryWithPassword(String password) {
            onPasswordEntered(orderType, isBuy, password);
        }

        @Override
        public void onFailure(@Nullable T response) {
            super.onFailure(response);
            // A null response gets the generic toast and never reaches handleStatusCode.
            if (response == null) {
                CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.w_);
                return;
            }
            // Regular POST orders parse as BaseResponse and plan orders as BaseCodeResponse, so
            // the status comes from getStatus or getCode. Any other type keeps -1 and a null
            // message, which falls to the default branch and shows nothing.
            int status = -1;
            String msg = null;
            if (response instanceof BaseResponse) {
                status = ((BaseResponse) response).getStatus();
                msg = ((BaseResponse) response).getMessage();
            } else if (response instanceof BaseCodeResponse) {
                status = ((BaseCodeResponse) response).getCode();
                msg = ((BaseCodeResponse) response).getMessage();
            }
            handleStatusCode(status, msg);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            getView().hideLoading();
        }
    }

    public void placePlanOrder(TradeConfig tradeInfo) {
        // TradeConfig fields are read as follows: isEnabled is the buy side, baseCurrency the
        // order price, quoteCurrency the amount, symbolName the trigger price, precision the
        // trigger type, and minAmount a value compared with the trigger.
        logOrderClick(2,tradeInfo.isEnabled());
        pendingPlanOrder = new PlanOrderEntity();
        BigDecimal orderPriceValue = NumberUtils.parseBigDecimal(tradeInfo.getBaseCurrency());
        // Each of the three values must be above zero; the first that is not toasts and returns
        // before anything is sent.
        if (orderPriceValue.compareTo(BigDecimal.ZERO) <= 0) {
            CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.x8);
            return;
        }

        BigDecimal amountValue = NumberUtils.parseBigDecimal(tradeInfo.getQuoteCurrency());
        if (amountValue.compareTo(BigDecimal.ZERO) <= 0) {
            CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.so);
            return;
        }

        BigDecimal triggerPriceValue = NumberUtils.parseBigDecimal(tradeInfo.getSymbolName());
        if (triggerPriceValue.compareTo(BigDecimal.ZERO) <= 0) {
            CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.x8);
            return;
        }

        // Values are stored through BigDecimal.toString, so the parsed form is sent rather than
        // the raw text.
        pendingPlanOrder.setTrigger_price(triggerPriceValue.toString());
        pendingPlanOrder.setTrigger_type(tradeInfo.getPrecision());

        // Plan orders are fixed at order_type 0 and plan_type 1.
        pendingPlanOrder.setOrder_type(0);
        pendingPlanOrder.setOrder_price(orderPriceValue.toString());
        pendingPlanOrder.setOrder_amount(amountValue.toString());
        pendingPlanOrder.setPlan_type(1);

        // trade_type 1 means buy and 2 means sell, matching the regular order codes.
        if (tradeInfo.isEnabled()) {
            pendingPlanOrder.setTrade_type(1);
        } else {
            pendingPlanOrder.setTrade_type(2);
        }

        // Until the user_config flag is set (by submitPlanOrder with isTrustTrade), a confirmation
        // dialog is shown, and sending waits for ConfirmListener to call resubmitPlanOrder.
        if (!ConfigUtils.getBoolean("user_config", "plan_trade_second_confirm_close")) {
            // Price times amount, floored to two places: for example 1.005 × 3 = 3.015 becomes
            // 3.01, then passed as a float.
            BigDecimal valuation = orderPriceValue.multiply(amountValue).setScale(2, RoundingMode.FLOOR);
            getView().showOrderDialog(valuation.floatValue(), tradeInfo.getMinAmount(), tradeInfo.getSortOrder(), ConfirmListener.create(this));
            return;
        }

        float triggerPrice = triggerPriceValue.floatValue();
        // For trigger type 1 this branch is taken when minAmount exceeds the trigger, and for type
        // 0 when minAmount is below it. Example: type 1, minAmount 10, trigger 9 only registers a
        // positive-button callback that sends later, while trigger 11 sends at once. The negative
        // button does nothing.
        if ((tradeInfo.getPrecision() == 1 && Double.compare(tradeInfo.getMinAmount(), triggerPrice) > 0)
                || (tradeInfo.getPrecision() == 0 && Double.compare(tradeInfo.getMinAmount(), triggerPrice) < 0)) {
            getView().setBtnClickCallback(new DialogUtils.BtnClick_callback() {
                @Override
                public void onNagetiveBtnClick(String editText) {
                }

                @Override
                public void onPositiveBtnClick() {
                    submitPlanOrder(false, pendingPlanOrder);
                }
            });
        } else {
            submitPlanOrder(false, pendingPlanOrder);
        }
    }

    /**
     * Entry for ConfirmListener; sends whatever pendingPlanOrder holds at that moment.
     */
    void resubmitPlanOrder(boolean isTrustTrade) {
        submitPlanOrder(isTrustTrade, pendingPlanOrder);
    }

    /**
     * When isTrustTrade is true, the stored flag makes later plan orders skip the confirmation
     * dialog.
     */
    public void submitPlanOrder(boolean isTrustTrade, PlanOrderEntity planOrderEntity) {
        sendPlanOrder(planOrderEntity);
        getView().selectTab(2);
        if (isTrustTrade) {
            ConfigUtils.putBoolean("user_config", "plan_trade_second_confirm_close", true);
        }
    }

    public void sendPlanOrder(PlanOrderEntity planOrderEntity) {
        // Also reached from onPasswordEntered; a null entity returns silently and no network shows
        // a toast.
        if (planOrderEntity == null) return;
        if (!NetworkStatus.isNetworkConnected(HuobiApplication.getInstance())) {
            CommonUtils.showToastResource(HuobiApplication.getInstance(),R.string.vl);
            return;
        }
        PostParams.PostParamsBuilder paramBuilder = ParamsFactory.postParams()
                .setUrl(ApiUrls.PLAN_ORDER)
                .addParam("ip", "127.0.0.1")
                .addParam("token", UserSession.getInstance().getToken())
                .addParam("user_agent", "M:huobiapp:phone:android")
                .addParam("version", 207)
                .addParam("deviceId", DeviceInfo.getUniqueId())
                .addParam("lang", CommonUtils.getLocaleTag(HuobiApplication.getInstance()))
                .addParam("trigger_price", planOrderEntity.getTrigger_price())
                .addParam("trigger_type", planOrderEntity.getTrigger_type())
                .addParam("order_type", planOrderEntity.getOrder_type())
                .addParam("order_price", planOrderEntity.getOrder_price())
                .addParam("order_amount", planOrderEntity.getOrder_amount())
                .addParam("trade_type", planOrderEntity.getTrade_type())
                .addParam("plan_type", planOrderEntity.getPlan_type())
                .addParam("device", 1);
        // symbol is added only when exchange codes are present.
        if (SymbolConfig.getInstance().getExchangeCodes()!=null){
            paramBuilder.addParam("symbol", SymbolConfig.getInstance().getExchangeCodes().getCode());
        }
        // The view's submit button, if it has one, is disabled before the request goes out.
        if (getView().getSubmitButton() != null) {
            getView().getSubmitButton().setEnabled(false);
        }
        // Present only after onPasswordEntered, and added exactly as stored on the entity.
        if (!TextUtils.isEmpty(planOrderEntity.getTrade_password())) {
            paramBuilder.addParam("trade_password", planOrderEntity.getTrade_password());
        }
        // The reply parses as BaseCodeResponse, and the callback's side is derived from trade_type
        // == 1.
        NetworkClient.getInstance().request(paramBuilder.build(), BaseCodeResponse.class,
                LifecycleResponseCallback.create(getView(), 
                        new OrderCallback<BaseCodeResponse>(2, planOrderEntity.getTrade_type()==1)));
    }

    public void onPasswordEntered(final int orderType, final boolean isBuy, final String password) {
        // Types 0 and 1 share pendingOrder and type 2 uses pendingPlanOrder; other types, or a
        // null pending order, do nothing. The password stays on the stored order, so later resends
        // of it carry the password too.
        switch (orderType) {
            case 0:
            case 1:
                if (pendingOrder != null) {
                    pendingOrder.setUrl(password);
                    submitOrder(pendingOrder, isBuy);
                }
                break;
            case 2:
                if (pendingPlanOrder != null) {
                    pendingPlanOrder.setTrade_password(password);
                    sendPlanOrder(pendingPlanOrder);
                }
                break;
            default:
                break;
        }
    }
}
