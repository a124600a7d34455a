package com.renbetec.index.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.udesk.UdeskSDKManager;

import com.renbetec.R;
import com.renbetec.account.entity.HomeActivityEntityResponse;
import com.renbetec.account.entity.MenuItem;
import com.renbetec.account.helper.UserSession;
import com.renbetec.account.ui.UserChargeActivity;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.adapter.BannerAdapter;
import com.renbetec.app.HuobiApplication;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.TrackedPresenter;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.config.ApiUrls;
import com.renbetec.entity.Exchange;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.entity.HomeActivityEntity;
import com.renbetec.entity.HomeExchangeCodes;
import com.renbetec.entity.TopNotice;
import com.renbetec.entity.TopNoticeResponse;
import com.renbetec.fasttrade.ui.FastTradeActivity;
import com.renbetec.guide.GuidePresenter;
import com.renbetec.homemarket.bean.ExchangeResponse;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.homemarket.ui.CoinPriceAlertActivity;
import com.renbetec.index.model.IndexFlag;
import com.renbetec.index.model.IndexItem;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.login.bean.LoginTarget;
import com.renbetec.login.bean.TargetAct;
import com.renbetec.login.bean.WebTarget;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.login.unread.UnReadManager;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.rx.CallbackSubscriber;
import com.renbetec.statistics.StatisticsConstants;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsTracker;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.RxUtils;
import com.jude.rollviewpager.RollPagerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * desc:  首页显示Presenter
 * </p>
 *
 */
public class IndexPresenter extends TrackedPresenter<IndexPresenter.IndexView> {

    /**
     * Holds the last exchange seen per code; the next refresh reads it to supply the previous
     * close.
     */
    Map<String, Exchange> exchangeMap = new HashMap<>();
    /**
     * Seeded with three placeholder rows in attachView. The adapter wraps this same instance, so
     * it is only cleared and refilled in place.
     */
    List<IndexItem> marketList = new ArrayList<>(2);
    RecyclerItemAdapter marketAdapter;
    private RecyclerItemAdapter adAdapter;
    private BannerAdapter activityAdapter;
    private NetworkReceiver networkReceiver;
    /**
     * 自动刷新请求
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancelling first keeps a single pending chain even if the runnable is also posted
            // from elsewhere.
            MainThreadHandler.getInstance().cancel(this);

            loadMarketPrices();

            // Reschedules itself, so prices keep refreshing until onDelayedVisible cancels it.
            MainThreadHandler.getInstance().postDelayed(this, ExchangeCodesRepository.refreshIntervalMs);
        }
    };
    private List<HomeActivityEntity> activityList = new ArrayList<>();


    @Override
    public void attachView(BaseCoreActivity activity, IndexView iView) {
        super.attachView(activity, iView);
        // The receiver and the EventBus registration below are both undone in onDestroyView; a
        // second attach without a detach would register twice.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();
        getActivity().registerReceiver(networkReceiver, filter);
        EventBus.getDefault().register(this);

        // Rows with -1 values render as "--" until the first price response replaces them.
        marketList.add(new IndexItem("btccny", -1, -1, -1));
        marketList.add(new IndexItem("ethcny", -1, -1, -1));
        marketList.add(new IndexItem("ltccny", -1, -1, -1));

        marketAdapter = new RecyclerItemAdapter<IndexItem>(marketList);
        getView().setMarketAdapter(marketAdapter);

        adAdapter = new RecyclerItemAdapter<HomeActivityEntity>(activityList);
        getView().setAdAdapter(adAdapter);

        activityAdapter = new BannerAdapter(getView().getBannerView());
        getView().getBannerView().setAdapter(activityAdapter);

        initQuickEntries();
    }

    @Override
    public void onDestroyView() {
        // Undoes both registrations made in attachView.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroyView();
    }

    private void initQuickEntries() {
        // Array order, not the first number, is the order handed to the adapter; the ids need not
        // be ascending.
        MenuItem[] quickEntry = new MenuItem[]{
                new MenuItem(1, R.string.op, R.drawable.u0, 0, this::onRechargeClick),
                new MenuItem(2, R.string.bn, R.drawable.u1, 0, this::onTradeClick),
                new MenuItem(4, R.string.h6, R.drawable.qx, R.drawable.r_, this::onEthTradeClick),
                new MenuItem(3, R.string.hf, R.drawable.tr, 0, this::onQuickTradeClick),
                new MenuItem(5, R.string.el, R.drawable.q8, 0, this::onChargeCoinClick),
                new MenuItem(6, R.string.oe, R.drawable.tx, 0, this::onPriceAlertClick),
                new MenuItem(8, R.string.a30, R.drawable.u2, 0, this::onCustomerServiceClick),
                new MenuItem(7, R.string.ij, R.drawable.tu, 0, this::onHelpCenterClick),};

        getView().setQuickEntryAdapter(new RecyclerItemAdapter<>(Arrays.asList(quickEntry)));
    }

    /**
     * 充值入口点击事件
     */
    void onRechargeClick(View v) {
        LoginNavigator.loginOrRedirect(getActivity(), new ReChargeTarget());
    }

    /**
     * 首页交易点击
     */
    void onTradeClick(View v) {
        getActivity().startActivity(new Intent("com.renbetec.trade").putExtra("symbolId", SymbolConfig.getInstance().getSymbol()));
        StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_HOME_TRADE_CLICK, StatisticsConstants.typeKey, StatisticsConstants.homePage);
    }

    /**
     * 首页ETH交易点击事件
     */
    void onEthTradeClick(View v) {
        getActivity().startActivity(new Intent("com.renbetec.trade").putExtra("symbolId", "ethcny"));
    }

    /**
     * 快速交易
     */
    void onQuickTradeClick(View v) {
        LoginNavigator.loginOrRedirect(getActivity(), new TargetAct(FastTradeActivity.class, null));
        StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_HOME_QUICKTRADE_CLICK, StatisticsConstants.typeKey, StatisticsConstants.homePage);
    }


    /**
     * 货币充值
     */
    void onChargeCoinClick(View v) {
        LoginNavigator.loginOrRedirect(getActivity(), new ChargeCoinTarget());
    }

    /**
     * 价格提醒
     */
    void onPriceAlertClick(View v) {
        ConfigUtils.putString("user_config", "config_bhome_tab", "price_config");
        Intent intent = new Intent(getActivity(), CoinPriceAlertActivity.class);
        getActivity().startActivity(intent);
        StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_HOME_PRICENOTICE_CLICK, StatisticsConstants.typeKey, StatisticsConstants.homePage);
    }

    /**
     * 在线客服
     */
    void onCustomerServiceClick(View v) {
        UdeskSDKManager.getInstance().showRobotOrConversation(getActivity());
        StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_HOME_ONLINECUSTOMSERVICE_CLICK, StatisticsConstants.typeKey, StatisticsConstants.homePage);
    }

    /**
     * 帮助中心
     */
    void onHelpCenterClick(View v) {
        WebViewActivity.openUrl(getActivity(), ApiUrls.helpCenterUrl
                , getActivity().getResources().getString(R.string.ij)
                , getActivity().getResources().getString(R.string.ih)
                , false);
        StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_HOME_HELPERCENTER_CLICK, StatisticsConstants.typeKey, StatisticsConstants.homePage);
    }


    /**
     * 停止自动刷新，为true时重新开始刷新并加载首页数据
     */
    @Override
    public void onDelayedVisible(boolean visible) {
        super.onDelayedVisible(visible);
        // Always cancel, so hiding the page stops polling. A visible call then restarts
        // polling at once and reloads every section.
        MainThreadHandler.getInstance().cancel(refreshRunnable);
        if (visible) {
            MainThreadHandler.getInstance().post(refreshRunnable);
            observeLoginState();
            loadTopNotice();
            loadExchangeCodes();
            loadAdList();
            loadActivityList();
            refreshGuide();
        }
    }

    public void refreshGuide() {
        // The guide shows only for a logged-in user whose per-user flag is still 0, which is the
        // default when unset, and only when GuidePresenter requires it.
        if (((ConfigUtils.getIntOrDefault("user_config", "index_guide" + UserSession.getInstance().getUserId(), 0) == 0) && UserSession.getInstance().isLoggedIn()
                && GuidePresenter.isGuideRequired())) {
            getView().setGuideVisible(true);
        } else {
            getView().setGuideVisible(false);
        }
    }

    @Subscribe
    @Keep
    public void handleGuideLayout(IndexFlag indexFlag) {
        getView().setGuideVisible(indexFlag.isEnabled());
    }

    /**
     * 查询未读消息数
     */
    private void observeLoginState() {
        UnReadManager.getInstance().getUnreadCount()
                .compose(RxUtils.<Integer>bindToLifecycleIo(getView()))
                .subscribe(CallbackSubscriber.create(this::updateUnreadBadge));
    }

    void updateUnreadBadge(Integer unReadCount) {
        getView().updateVisibility(unReadCount > 0);
    }


    /**
     * 更新市场行情
     */
    private void loadMarketPrices() {
        // lang follows getColorMode: 1 sends zh_CN, anything else en_US.
        PostParams params = ParamsFactory.postParams()
                .setUrl(ApiUrls.exchangeListUrl)
                .addParam("currency2", "cny")
                .addParam("codes", "btccny,ltccny,ethcny")
                .addParam("userAgent", "M:sampleapp:phone:android")
                .addParam("version", 207)
                .addParam("deviceId", DeviceInfo.getUniqueId())
                .addParam("lang", ExchangeCodesRepository.getColorMode(getActivity()) == 1 ? "zh_CN" : "en_US")
                .build();
        NetworkClient.getInstance()
                .request(params, ExchangeResponse.class,
                        LifecycleResponseCallback.create(getView(), new ResponseCallback<ExchangeResponse>() {
                            @Override
                            public void onSuccess(@NonNull ExchangeResponse response) {
                                super.onSuccess(response);
                                // A null list keeps the current rows; otherwise the rows are
                                // rebuilt from this response alone.
                                if (response.getList() != null) {
                                    marketList.clear();
                                    for (Exchange exchange : response.getList()) {
                                        Exchange oldExchange = exchangeMap.get(exchange.getCode());
                                        float preClose;
                                        // The first time a code is seen, its current price is also
                                        // the previous close, so its first change is zero. Later,
                                        // with a last price of 100 and now 105, preClose is 100.
                                        if (oldExchange == null) {
                                            // Float.valueOf throws NumberFormatException on a
                                            // non-numeric price, which ends this callback with the
                                            // list only partly rebuilt.
                                            preClose = Float.valueOf(exchange.getCprice());
                                        } else {
                                            preClose = Float.valueOf(oldExchange.getCprice());
                                        }
                                        IndexItem item = new IndexItem(exchange.getCode(), preClose, Float.valueOf(exchange.getCprice()), Float.valueOf(exchange.getOprice()));
                                        // Fixed slots: btccny 0, ethcny 1, any other code 2, so
                                        // rows keep this order whatever order the server sends.
                                        if ("btccny".equals(exchange.getCode())) {
                                            item.setPosition(0);
                                        } else if ("ethcny".equals(exchange.getCode())) {
                                            item.setPosition(1);
                                        } else
                                            item.setPosition(2);
                                        marketList.add(item);
                                        // Stored only after the item is built, so this response
                                        // becomes the previous close for the next refresh.
                                        exchangeMap.put(exchange.getCode(), exchange);

                                    }
                                    // Subtraction cannot overflow here, since positions are only 0
                                    // to 2.
                                    Collections.sort(marketList, (first, second) -> first.getPosition() - second.getPosition());
                                    marketAdapter.notifyDataSetChanged();
                                }
                            }
                        }));
    }

    /**
     * 顶部交易公告
     */
    public void loadTopNotice() {
        GetParams params = ParamsFactory.getParams()
                .setUrl(ApiUrls.topNoticeUrl)
                .addParam("userAgent", "M:sampleapp:phone:android")
                .addParam("version", 207)
                .addParam("deviceId", DeviceInfo.getUniqueId())
                .addParam("lang", CommonUtils.currentLocaleTag())
                .build();
        NetworkClient.getInstance().request(params, TopNoticeResponse.class,
                LifecycleResponseCallback.create(getView(), new ResponseCallback<TopNoticeResponse>() {
                    @Override
                    public void onFailure(@Nullable TopNoticeResponse errorData) {
                        super.onFailure(errorData);
                        // Failure and a missing notice both clear the notice with an empty title
                        // and url.
                        getView().setTopNotice("", "");
                    }

                    @Override
                    public void onSuccess(@NonNull TopNoticeResponse responseData) {
                        super.onSuccess(responseData);
                        TopNotice topNotice = responseData.getTop_notice();
                        if (topNotice != null) {
                            getView().setTopNotice(topNotice.getTitle(), topNotice.getUrl());
                        } else {
                            getView().setTopNotice("", "");
                        }
                    }
                }));
    }

    private void loadExchangeCodes() {
        ExchangeCodesRepository.getInstance()
                .fetchHomeCodes(CommonUtils.currentLocaleTag(), LifecycleResponseCallback.create(getView(), new ResponseCallback<HomeExchangeCodes>() {
                    @Override
                    public void onSuccess(@NonNull HomeExchangeCodes data) {
                        super.onSuccess(data);
                        // An empty or missing saved code string takes the saveCodes path; any
                        // saved string sends the fresh codes through restoreCodes.
                        String localCodes = ConfigUtils.getDecodedStringOrDefault("user_config", "config_local_code_string", "");
                        if (!TextUtils.isEmpty(localCodes)) {
                            ExchangeCodesRepository.restoreCodes(getActivity(), data.getCodes(), localCodes);
                        } else {
                            ExchangeCodesRepository.saveCodes(getActivity(), data.getCodes());
                        }
                    }
                }));
    }

    /**
     * 活动广播
     */
    public void loadAdList() {
        GetParams.GetParamsBuilder builder = ParamsFactory.getParams();
        builder.setUrl(ApiUrls.adListUrl)
                .addParam("userAgent", "M:sampleapp:phone:android")
                .addParam("channel_name", "sampleapp")
                .addParam("version", 207)
                .addParam("deviceId", DeviceInfo.getUniqueId())
                .addParam("lang", getLanguageCode())
                .addParam("type", "3")
                .addParam("timestamp", System.currentTimeMillis());
        // uid is sent only for a non-empty user id.
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            builder.addParam("uid", UserSession.getInstance().getUserId());
        }
        NetworkClient.getInstance()
                .request(builder.build(), HomeActivityEntityResponse.class,
                        LifecycleResponseCallback.create(getView(), new ResponseCallback<HomeActivityEntityResponse>() {
                            @Override
                            public void onSuccess(@NonNull HomeActivityEntityResponse response) {
                                super.onSuccess(response);
                                List<HomeActivityEntity> list = response.getAdList();
                                // Cleared in place because adAdapter wraps this list; a null ad
                                // list leaves it empty.
                                activityList.clear();
                                if (list != null) {
                                    activityList.addAll(list);
                                }
                                adAdapter.notifyDataSetChanged();
                            }
                        }));
    }

    /**
     * 获取语言类型
     *
     * @return 语言类型1为中文，2为英文
     */
    private String getLanguageCode() {
        // The Javadoc values apply: "1" for a zh default locale, "2" otherwise. "zh_CN" is
        // returned only if reading the locale throws.
        String languageCode = "zh_CN";
        try {
            String language = Locale.getDefault().getLanguage();
            if ("zh".equals(language)) {
                languageCode = "1";
            } else {
                languageCode = "2";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return languageCode;
    }

    public void loadActivityList() {
        // When this check fails no request is made, and the banner keeps its previous state.
        if (ConfigUtils.shouldShowHomeActivity(getActivity())) {
            GetParams.GetParamsBuilder builder = ParamsFactory.getParams();
            builder.setUrl(ApiUrls.activityListUrl)
                    .addParam("type", "1")
                    .addParam("userAgent", "M:sampleapp:phone:android")
                    .addParam("channel_name", "sampleapp")
                    .addParam("version", 207)
                    .addParam("deviceId", DeviceInfo.getUniqueId())
                    .addParam("lang", CommonUtils.currentLocaleTag());

            if (!TextUtils.isEmpty(UserSession.getInstance().getUid())) {
                builder.addParam("uId", UserSession.getInstance().getUid());
            }
            NetworkClient.getInstance()
                    .request(builder.build(), HomeActivityEntityResponse.class,
                            LifecycleResponseCallback.create(getView(), new ResponseCallback<HomeActivityEntityResponse>() {
                                @Override
                                public void onSuccess(@NonNull HomeActivityEntityResponse response) {
                                    super.onSuccess(response);
                                    List<HomeActivityEntity> list = new ArrayList<>();
                                    List<HomeActivityEntity> result = response.getAdList();
                                    if (result != null) {
                                        for (HomeActivityEntity entity : result) {
                                            // Only entries with isShow 0 are kept for the banner.
                                            if (entity.getIsShow() == 0) {
                                                list.add(entity);
                                            }
                                        }
                                    }
                                    activityAdapter.setBanners(list);
                                    activityAdapter.notifyDataSetChanged();
                                    // With no kept entries the banner is hidden and the count
                                    // reported is 0.
                                    getView().getBannerView().setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
                                    getView().setActivityCount(list.size());
                                }
                            }));
        }
    }


    static void markReadIfUnread(Integer unReadCount) {
        if (unReadCount > 0) {
            UnReadManager.getInstance().markAllRead();
            StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_NEWMESSAGE_CLICK, StatisticsConstants.typeKey, StatisticsConstants.message);
        }
    }

    /**
     * 打开消息页面
     */
    public void openWebTarget() {
        // Marks messages read asynchronously; the navigation below does not wait for it.
        UnReadManager.getInstance().getUnreadCount()
                .compose(RxUtils.<Integer>bindToLifecycleIo(getView()))
                .subscribe(CallbackSubscriber.create(CountAction.getInstance()));

        LoginNavigator.loginOrRedirect(getActivity(), new WebTarget(getActivity().getResources().getString(R.string.messages_title),
                ApiUrls.messageUrl,
                getActivity().getResources().getString(R.string.ih),
                true));
    }

    /**
     * 操作首页市场点击事件
     * 分别为btc,ltc，以及主流币
     *
     * @param position 点击的position
     */
    public void onMarketSelected(int position) {
        String symbolId = "";
        // -1 opens the currently configured symbol; positions other than -1, 0 and 1 look up an
        // empty id.
        if (position == -1) {
            symbolId = SymbolConfig.getInstance().getSymbol();
        } else if (position == 0) {
            symbolId = "btccny";
        } else if (position == 1) {
            symbolId = "ltccny";
        }
        ExchangeCodes codes = ExchangeCodesRepository.getInstance().findCode(symbolId);
        if (codes != null) {
            Intent intent = new Intent(getActivity(), MarketInfoActivity.class);
            intent.putExtra("market_title", codes.getName());
            intent.putExtra("symbolId", codes.getCode());
            intent.putExtra("url", codes.getSlowQuodation());
            intent.putExtra("fasturl", codes.getFastQuotation());
            intent.putExtra("is_future", codes.isFutures() ? 1 : 0);
            getActivity().startActivity(intent);
        }
        // This event fires even when no code is found and nothing opens.
        StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_KLINE_CLICK, StatisticsConstants.typeKey, StatisticsConstants.homePage);
    }

    public static class ChargeCoinTarget implements LoginTarget, Serializable {
        /**
         * Keep serialVersionUID stable; changing it makes previously serialized instances fail to
         * deserialize.
         */
        private static final long serialVersionUID = 6637874001764339273L;

        @Override
        public void show(Activity activity) {
            // The page opens through runIfVerified rather than directly.
            KycStatusManager.getInstance().runIfVerified(activity, () -> openChargeCoinPage(activity));
        }

        static void openChargeCoinPage(Activity activity) {
            activity.startActivity(new Intent(activity, UserChargeActivity.class));
            StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_HOME_DEPOSITCOIN_CLICK, StatisticsConstants.typeKey, StatisticsConstants.homePage);
        }
    }

    public static class WithDrawTarget implements LoginTarget, Serializable {
        private static final long serialVersionUID = -7585675496495861294L;

        @Override
        public void show(Activity activity) {
            KycStatusManager.getInstance().runIfVerified(activity, () -> openWithDrawPage(activity));
        }

        static void openWithDrawPage(Activity activity) {
            WebViewActivity.openUrl(activity, ApiUrls.withdrawUrl
                    , activity.getResources().getString(R.string.a3q)
                    , activity.getResources().getString(R.string.ih)
                    , true);

            StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_HOME_WITHDRAW_CLICK, StatisticsConstants.typeKey, StatisticsConstants.homePage);
        }
    }

    public static class ReChargeTarget implements LoginTarget, Serializable {
        private static final long serialVersionUID = 5122842640653567570L;

        @Override
        public void show(Activity activity) {
            KycStatusManager.getInstance().runIfVerified(activity, () -> openRechargePage(activity));
        }

        static void openRechargePage(Activity activity) {
            WebViewActivity.openUrl(activity, ApiUrls.rechargeUrl
                    , activity.getResources().getString(R.string.op)
                    , activity.getResources().getString(R.string.ih)
                    , true);

            StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_DEPOSIT_CLICK, StatisticsConstants.typeKey, StatisticsConstants.homePage);
        }
    }

    /**
     * Passed as the LifecycleHost to every request callback and Rx binding in this presenter.
     */
    public interface IndexView extends LifecycleHost {

        /**
         * 上部的banner
         */
        RollPagerView getBannerView();

        /**
         * 设置首页快速入口适配器
         *
         * @param adapter 适配器
         */
        void setQuickEntryAdapter(RecyclerItemAdapter adapter);

        void setGuideVisible(boolean show);

        /**
         * 交易公告显示
         *
         * @param title 标题
         * @param url   链接
         */
        void setTopNotice(String title, String url);

        /**
         * 设置首页广告列表
         *
         * @param adapter 适配器
         */
        void setAdAdapter(RecyclerItemAdapter adapter);

        /**
         * 未读消息数目 显示角标
         *
         * @param visible 是否显示
         */
        void updateVisibility(boolean visible);

        /**
         * 设置市场适配器
         *
         * @param adapter 市场适配器
         */
        void setMarketAdapter(RecyclerItemAdapter adapter);

        void setActivityCount(int count);
    }


    /**
     * Non-static so it can call onDelayedVisible on the enclosing presenter.
     */
    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when an active, available network exists; losing the connection triggers
            // nothing.
            ConnectivityManager connectivityManager = (ConnectivityManager) HuobiApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                onDelayedVisible(true);
            }
        }
    }

}
