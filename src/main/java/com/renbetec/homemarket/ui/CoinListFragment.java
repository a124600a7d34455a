/*
 * A fragment that shows a list of coins in a RecyclerView, with a LoadingLayout on top that
 * switches between loading, error and content states. The fragment passes itself to a
 * CoinPresenter as its view, so the presenter fills the RecyclerView and decides which state to
 * show. A retry tap on the error state asks the presenter to refresh.
 */
package com.renbetec.homemarket.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.app.LifecycleFragment;
import com.renbetec.homemarket.presenter.CoinPresenter;
import com.renbetec.view.LoadingLayout;

public class CoinListFragment extends LifecycleFragment<CoinPresenter, CoinPresenter.CoinView> implements
        CoinPresenter.CoinView {

    private RecyclerView recyclerView;

    private LoadingLayout loadingLayout;

    @Override
    protected void initData() {
        // Runs the base setup first. loadingLayout must already be assigned by initFragmentViews,
        // or this listener call fails on null.
        super.initData();
        loadingLayout.setOnRetryClickListener(this::onRetryClick);
    }

    /**
     * The presenter's refreshIfVisible decides whether to reload, so this handler only forwards
     * the tap.
     */
    void onRetryClick(View view) {
        getPresenter().refreshIfVisible();
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        recyclerView = (RecyclerView) viewFinder.findView(R.id.zm);
        loadingLayout = (LoadingLayout) viewFinder.findView(R.id.ff);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dh, container, false);
    }

    /**
     * Returning this gives the presenter these show methods and getRecyclerView as its only way to
     * reach the screen.
     */
    @Override
    protected CoinPresenter.CoinView createView() {
        return this;
    }

    @Override
    protected CoinPresenter createPresenter() {
        return new CoinPresenter();
    }

    @Override
    public void showContent() {
        loadingLayout.showContent();
    }

    @Override
    public void showError() {
        loadingLayout.showError();
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
