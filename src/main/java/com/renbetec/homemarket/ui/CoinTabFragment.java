/*
 * A fragment with a three-tab TabLayout above a NoScrollViewPager, plus two image buttons. The
 * fragment passes itself to a MarketTabsPresenter, which gets the pager and tabs through the two
 * getters. The tabs are added here, so they exist before the presenter uses getTabLayout. While
 * the pager scrolls, a fixed id string for the current page is written to the "user_config" store.
 * The two buttons hand their taps to the presenter.
 */
package com.renbetec.homemarket.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbetec.R;
import com.renbetec.app.LifecycleFragment;
import com.renbetec.homemarket.presenter.MarketTabsPresenter;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.view.NoScrollViewPager;

public class CoinTabFragment extends LifecycleFragment<MarketTabsPresenter, MarketTabsPresenter.MarketTabsView> implements
        MarketTabsPresenter.MarketTabsView {

    @Override
    protected MarketTabsPresenter.MarketTabsView createView() {
        return this;
    }

    @Override
    protected MarketTabsPresenter createPresenter() {
        return new MarketTabsPresenter();
    }

    private TabLayout tabLayout;

    private ImageView prevButton;
    private ImageView nextButton;

    private NoScrollViewPager viewPager;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dg, container, false);
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        tabLayout = (TabLayout) viewFinder.findView(R.id.zi);
        // The tab order here must match the page order in the pager, because the scroll listener
        // maps pages 0, 1 and 2 by position alone.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.de));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.h4));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.l6));
        prevButton = (ImageView) viewFinder.findView(R.id.zj);
        nextButton = (ImageView) viewFinder.findView(R.id.zk);
        viewPager = (NoScrollViewPager) viewFinder.findView(R.id.zl);
    }

    @Override
    protected void initData() {
        // onPageScrolled runs on every frame of a scroll, not once per change. Its position is the
        // page at the left edge, so a swipe from page 0 to 1 keeps writing "btccny" until page 1
        // settles. Any position of 2 or more writes "ltccny".
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Remember the symbol of the page being shown as the home symbol
                if (position == 0) {
                    ConfigUtils.putString("user_config", "config_home_symbolid", "btccny");
                } else if (position == 1) {
                    ConfigUtils.putString("user_config", "config_home_symbolid", "ethcny");
                } else {
                    ConfigUtils.putString("user_config", "config_home_symbolid", "ltccny");
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        prevButton.setOnClickListener(this::onPreviousClick);
        nextButton.setOnClickListener(this::onNextClick);
    }

    void onPreviousClick(View view) {
        // The button held in prevButton opens the price alert screen through the presenter,
        // despite its field name.
        getPresenter().openPriceAlert();
    }

    void onNextClick(View view) {
        // The button held in nextButton opens the market filter screen through the presenter.
        getPresenter().openMarketFilter();
    }

    @Override
    public NoScrollViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }
}
