/*
 * Sets up the market tabs and two navigation actions. attach builds three CoinListFragment pages
 * whose arguments carry "config_home_symbolid" as "btccny", "ethcny" and "ltccny", in that order.
 * It pairs them with three string-resource titles, attaches them to the pager and tab bar, and
 * opens the page matching the stored home symbol id. Each open method logs a StatisticsTracker
 * event and starts its activity with the stored id, under the same intent key that
 * MarketCodesPresenter.attach reads.
 */
package com.renbetec.homemarket.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.renbetec.R;
import com.renbetec.adapter.TitleFragmentAdapter;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.TrackedPresenter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.homemarket.ui.CoinListFragment;
import com.renbetec.homemarket.ui.CoinMarketFilterActivity;
import com.renbetec.homemarket.ui.CoinPriceAlertActivity;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsTracker;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MarketTabsPresenter extends TrackedPresenter<MarketTabsPresenter.MarketTabsView> {
    @Override
    public void attach(BaseCoreActivity activity, MarketTabsView view) {
        super.attach(activity, view);
        String homeSymbolId = ConfigUtils.getString("user_config", "config_home_symbolid", "btccny");
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        String symbolid = "btccny";
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                symbolid = "btccny";
            } else if (i == 1) {
                symbolid = "ethcny";
            } else {
                symbolid = "ltccny";
            }
            Bundle bundle = new Bundle();
            bundle.putString("config_home_symbolid", symbolid);
            fragments.add(Fragment.instantiate(getActivity(), CoinListFragment.class.getName(), bundle));
        }
        titles.add(getString(R.string.de));
        titles.add(getString(R.string.h4));
        titles.add(getString(R.string.l6));
        // The adapter uses the hosting fragment's child fragment manager, so the pages are nested
        // inside that fragment. Titles must follow the fragment order, with index 0 as the btccny
        // page.
        TitleFragmentAdapter adapter = new TitleFragmentAdapter(getFragment().getChildFragmentManager(), fragments, titles);
        getView().getViewPager().setAdapter(adapter);
        // A limit of 2 with three pages keeps every page alive whichever one is shown.
        getView().getViewPager().setOffscreenPageLimit(2);
        getView().getTabLayout().setupWithViewPager(getView().getViewPager());

        // Any stored id other than "btccny" or "ethcny" opens the last page, the ltccny one.
        if (homeSymbolId.equals("btccny")) {
            getView().getViewPager().setCurrentItem(0);
        } else if (homeSymbolId.equals("ethcny")) {
            getView().getViewPager().setCurrentItem(1);
        } else {
            getView().getViewPager().setCurrentItem(2);
        }
    }

    public void openPriceAlert() {
        StatisticsTracker.trackEvent(getActivity(), StatisticsEvent.EVENT_MARKET_PRICE_ALERT_CLICK);
        Intent intent = new Intent(getActivity(), CoinPriceAlertActivity.class);
        // The id is read from config at click time, so the new screen gets the latest stored
        // value.
        intent.putExtra("config_home_symbolid", ConfigUtils.getString("user_config", "config_home_symbolid", "btccny"));
        getActivity().startActivity(intent);
    }

    public void openMarketFilter() {
        StatisticsTracker.trackEvent(getActivity(), StatisticsEvent.EVENT_MARKET_EDIT_CLICK);
        Intent intent = new Intent(getActivity(), CoinMarketFilterActivity.class);
        intent.putExtra("config_home_symbolid", ConfigUtils.getString("user_config", "config_home_symbolid", "btccny"));
        getActivity().startActivity(intent);
    }

    public interface MarketTabsView extends LifecycleHost {
        TabLayout getTabLayout();

        NoScrollViewPager getViewPager();
    }
}
