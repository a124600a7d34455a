/*
 * Base for lazily loaded order fragments that reloads the available balance text when the exchange
 * changes. It stays registered from onCreate to onDestroy, so events can arrive while hidden; the
 * currency is then kept in pendingValue and used on the next resume or show. Loads are throttled
 * to one per second through lastLoadTime.
 */
package com.renbetec.fragement;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.base.LazyFragment;
import com.renbetec.base.View2;
import com.renbetec.baselib.task.Logger;
import com.renbetec.event.ExchangeChangedEvent;
import com.renbetec.trade.order.AccountAssetManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Actions;

public abstract class OrderFragment<P extends BasePresenter<V>, V extends View2> extends LazyFragment<P, V> {

    private String pendingValue;

    private long lastLoadTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    @Keep
    public void onEvent(ExchangeChangedEvent event) {
        // While not showing, only the latest currency is kept; it is not cleared after use, so
        // later shows reload the same currency.
        if (isShowing()) {
            markLoaded(event.getCurrency());
        } else {
            pendingValue = event.getCurrency();
        }
    }

    private boolean isShowing() {
        boolean result = (isResumed() && isAdded() && isVisible());
        if (!result) return false;
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) return true;
        return parentFragment.isAdded() && isVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShowing()) {
            if (!isRecentlyLoaded()) markLoaded(pendingValue);
        }
    }

    @Override
    synchronized public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isShowing()) {
            if (!isRecentlyLoaded()) markLoaded(pendingValue);
        }
    }

    /**
     * Example: a load at 5000 ms blocks a show at 5600 ms, and one at 6200 ms loads again. The
     * initial 0 lets the first load through.
     */
    private boolean isRecentlyLoaded() {
        return System.currentTimeMillis() - lastLoadTime < 1000L;
    }

    public void markLoaded(String value) {
        lastLoadTime = System.currentTimeMillis();
        requestData(value);
    }

    protected void requestData(String value) {
        // Subscribes for the side effect only; emitted values are ignored and errors are logged.
        AccountAssetManager.getInstance().getAvailableBalanceText(false, value, true)
                .subscribe(Actions.empty(), throwable -> Logger.error(throwable));
    }

}
