/*
 * Runs a trade screen that hosts tabbed child fragments and keeps its title in sync with the
 * selected trading pair. attach registers the presenter on EventBus and a connectivity receiver
 * and sets the first title; onDestroy unregisters both, so the two calls must come in that order.
 * Tabs 0 and 1 share one spot fragment, told apart by a boolean argument, while tab 2 goes through
 * the login navigator. Bus events (placeholder, default state, token error) and network changes
 * then drive fragment switches, login redirects and home pair reloads.
 */
package com.renbetec.trade.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.account.state.DefaultState;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.TrackedPresenter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.entity.HomeExchangeCodes;
import com.renbetec.event.ExchangeChangedEvent;
import com.renbetec.fragement.CurrentMainFragment;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.lifecycle.AppLifecycleTracker;
import com.renbetec.login.bean.RunnableTarget;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.ErrorEvent;
import com.renbetec.network.rx.CallbackSubscriber;
import com.renbetec.trade.bean.PlaceholderBean;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.trade.ui.TradeSpotFragment;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.KeyboardUtils;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易页presenter
 */
public class TradePresenter extends TrackedPresenter<TradePresenter.PresenterView> {
    // 当前打开的tab项
    private int currentTabIndex;

    // 监听网络变化的广播
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no intent or action are ignored rather than compared, avoiding a
            // null dereference on equals.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetworkAndRefresh();
            }
        }
    };

    @Override
    public void attach(BaseCoreActivity activity, PresenterView view) {
        super.attach(activity, view);
        ConfigUtils.putInt("user_config", "config_app_crash", 0);
        // Needed for the @Subscribe handlers below to receive events; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        refreshTitle();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the activity, so the same activity must unregister it in onDestroy.
        getActivity().registerReceiver(connectivityReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // The receiver and bus are released before super.onDestroy, while getActivity() is still
        // used for the unregister call.
        getActivity().unregisterReceiver(connectivityReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 网络变化时，判断网络是否可用，并刷新首页交易对数据
     */
    private void checkNetworkAndRefresh() {
        // Only the visible, attached trade page reacts; a hidden or detached page ignores
        // connectivity changes entirely.
        if (getView().isActive() && getFragment().isAdded() && getFragment().isVisible()) {
            ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // With no usable network a toast is shown, but the sorted-code request below is still
            // made.
            if (info == null || !info.isAvailable()) {
                CommonUtils.showToastResource(getActivity(), R.string.vl);
            }
            // 重新获取交易对名称的排序
            ExchangeCodesRepository.getInstance().observeSortedCodes()
                    .subscribe(CallbackSubscriber.create(this::loadHomeExchangeCodes));
        }
    }

    /**
     * 判断home是否有数据，没有数据则从网络获取
     *
     * @param list 交易对列表
     */
    void loadHomeExchangeCodes(List list) {
        // A non-empty list means home pairs are already known and nothing is fetched; only null or
        // empty triggers the network call, whose success re-runs refreshTitle.
        if (list == null || list.isEmpty()) {
            // 网络获取主页交易对信息
            ExchangeCodesRepository.getInstance().fetchHomeCodes(CommonUtils.currentLocaleTag(), LifecycleResponseCallback.create(getView(), new ResponseCallback<HomeExchangeCodes>() {
                @Override
                public void onSuccess(@NonNull HomeExchangeCodes homeExchangeCodes) {
                    super.onSuccess(homeExchangeCodes);
                    refreshTitle();
                }
            }));
        }
    }

    /**
     * 刷新title栏数据
     */
    private void refreshTitle() {
        ExchangeCodes exchangeCodes;
        // Traders use the full pair config and fall back to the first cached favorite, writing its
        // code back as the current symbol; other users use the plain pair config.
        if (UserSession.getInstance().isTrader()) {
            exchangeCodes = SymbolConfig.getInstance().getExchangeCodesFull();

            // 这里查本地收藏的缓存
            if (exchangeCodes == null && ExchangeCodesRepository.favorites != null && ExchangeCodesRepository.favorites.size() > 0) {
                exchangeCodes = ExchangeCodesRepository.getInstance().findFavorite(ExchangeCodesRepository.favorites.get(0).getCode());
                // 更新symbol
                SymbolConfig.getInstance().setSymbol(exchangeCodes.getCode());
            }

        } else {
            exchangeCodes = SymbolConfig.getInstance().getExchangeCodes();
        }

        // When no pair resolves, a fixed string resource becomes the title instead of a pair name.
        if (exchangeCodes == null) {
            getView().setTitle(getString(R.string.vm));
        } else {
            getView().setTitle(exchangeCodes.getName());
        }
    }

    // 切换tab
    public void selectTab(int position) {
        Fragment fragment = null;
        // 关闭键盘
        KeyboardUtils.hideKeyboard(getActivity());
        // Stored before the switch so the DefaultState handler sees tab 2 even though that tab
        // only starts navigation here.
        currentTabIndex = position;

        switch (position) {
            case 0:
            case 1:
                Bundle bundle = new Bundle();
                // Tab 0 puts true and tab 1 puts false, e.g. position 1 yields false; both reuse
                // one fragment tagged by class name, so only this flag differs.
                bundle.putBoolean("trade_driection", position == 0);
                fragment = showFragment(TradeSpotFragment.class, bundle, position);
                break;
            // Tab 2 returns no fragment here; its page is shown later by the PlaceholderBean
            // handler.
            case 2:
                // 跳转到当前委托界面
                LoginNavigator.loginOrRedirect(getActivity(), new RunnableTarget(CacheClearTask.getInstance()));

                break;
        }
        // Positions outside 0 to 2 leave fragment null, so nothing is displayed although the index
        // still changes.
        if (fragment != null) {
            // 显示fragment
            getView().displayFragment(fragment);
        }
    }

    /**
     * Posts the event that goDelegate(PlaceholderBean) turns into the tab 2 page.
     */
    static void postDelegateEvent() {
        EventBus.getDefault().post(new PlaceholderBean());
    }

    /**
     * No thread mode is set, so EventBus delivers on the posting thread and the fragment
     * transaction runs there.
     */
    @Subscribe
    @Keep
    public void goDelegate(PlaceholderBean event) {
        // 跳转至当前委托
        getView().displayFragment(showFragment(CurrentMainFragment.class, null, 2));
    }

    @Subscribe
    @Keep
    public void goDelegate(DefaultState defaultState) {
        // A DefaultState event re-shows the tab 2 page only while tab 2 is the recorded tab;
        // otherwise it is ignored.
        if (currentTabIndex == 2) {
            getView().displayFragment(showFragment(CurrentMainFragment.class, null, 2));
        }
    }

    /**
     * 创建fragment 或者 显示已创建的fragment
     *
     * @param fragmentClass class
     * @param args          bundle
     * @param position      页面位置
     * @return fragment
     */
    public Fragment showFragment(Class fragmentClass, Bundle args, int position) {
        // The class name serves both as lookup name and as tag, so each fragment class has at most
        // one instance found by tag.
        Fragment fragment = findOrCreateFragment(fragmentClass.getName(), args, fragmentClass.getName());
        FragmentManager manager = getFragment().getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        boolean isAdded = false;

        if (manager.getFragments() != null) {
            // Every child fragment is hidden, the target included, and identity comparison tells
            // whether the target is already in this manager.
            for (Fragment f : manager.getFragments()) {
                if (fragment == f) {
                    isAdded = true;
                }
                if (f != null) {
                    transaction.hide(f);
                }
            }
        }
        // Hide and show of the same fragment in one transaction cancel out, so tabs 0 and 1 (one
        // shared fragment) commit the hide first; the show then brings a visibility change.
        if (isAdded) {
            // Allowing state loss lets the commit go through after state is saved, at the cost
            // that this change may not survive a restore.
            transaction.commitAllowingStateLoss();
            transaction = manager.beginTransaction();
        }
        if (!isAdded) {
            // Only a fragment not yet in the manager is added to the container, under its
            // class-name tag.
            transaction.add(R.id.a2c, fragment, fragmentClass.getName());
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    public Fragment findOrCreateFragment(String name, Bundle args, String id) {
        // Lookup order is tag first, then a scan by class name, then a new instance built with
        // args.
        Fragment fragment = getFragment().getChildFragmentManager().findFragmentByTag(id);
        if (fragment != null) {
            // Args merge into the existing bundle only when both bundles exist; a found fragment
            // with no arguments keeps none.
            if (fragment.getArguments() != null && args != null) {
                fragment.getArguments().putAll(args);
            }
        } else {
            List<Fragment> list = getFragment().getChildFragmentManager().getFragments();
            if (list != null) {
                Iterator<Fragment> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Fragment temp = iterator.next();
                    if (temp != null && temp.getClass().getName().equals(name)) {
                        if (temp.getArguments() != null) {
                            temp.getArguments().putAll(args);
                        }
                        return temp;
                    }
                }
            }
            // Reached only when neither the tag nor the class-name scan finds a fragment.
            fragment = Fragment.instantiate(getActivity(), name, args);
        }
        return fragment;
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        // When the tracker says login is needed, nothing below runs; a logged-out user is sent
        // back to tab 0 with tabs reset before the title refresh.
        if (visible && !AppLifecycleTracker.getInstance().needsLogin(getActivity())) {
            if (!UserSession.getInstance().isLoggedIn()) {
                getView().resetTabs();
                getView().setTabIndex(0);
            }
            refreshTitle();
        }
    }

    /**
     * 当前不在交易页时跳转登录
     */
    public void redirectToLogin() {
        // The spot trading tabs never trigger this redirect; any other current page starts login
        // with no follow-up target.
        if (!(getView().getCurrentFragment() instanceof TradeSpotFragment)) {
            LoginNavigator.loginOrRedirect(getActivity(), null);
        }
    }

    public void switchExchangeCodes(ExchangeCodes exchangeCodes) {
        // Skips null input and a pick equal to the current pair. The old symbol is read before
        // being overwritten, so switching from A to B posts an event carrying B as new and A as
        // old.
        if (exchangeCodes != null && !ExchangeCodes.compareCode(SymbolConfig.getInstance().getExchangeCodes(), exchangeCodes.getCode())) {
            String old = SymbolConfig.getInstance().getSymbol();
            SymbolConfig.getInstance().setSymbol(exchangeCodes.getCode());
            refreshTitle();
            EventBus.getDefault().post(new ExchangeChangedEvent(exchangeCodes.getCurrencyType(), exchangeCodes.getCode(), old));

        }
    }

    /**
     * Delivered on the main thread, so the login redirect can start UI navigation directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onTokenError(ErrorEvent event) {
        redirectToLogin();
    }

    /**
     * Screen-side contract the presenter drives for tabs, fragment display and the title.
     */
    public interface PresenterView extends LifecycleHost {
        void resetTabs();

        void setTabIndex(int position);

        void displayFragment(Fragment fragment);

        void setTitle(String title);

        Fragment getCurrentFragment();
    }
}
