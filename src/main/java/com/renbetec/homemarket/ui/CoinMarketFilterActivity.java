/*
 * A screen where the user drags rows in a DragLinearLayout, inside a ScrollView, to reorder them.
 * The activity passes itself to a MarketCodesPresenter, which fills the drag layout through
 * getDragLayout and getScrollView. Every swap asks the presenter to save the current order, so
 * nothing needs to be saved on exit. The activity sets its own header texts and a close control.
 */
package com.renbetec.homemarket.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.homemarket.presenter.MarketCodesPresenter;
import com.renbetec.view.DragLinearLayout;

public class CoinMarketFilterActivity extends BaseActivity<MarketCodesPresenter, MarketCodesPresenter.MarketCodesView> implements
        MarketCodesPresenter.MarketCodesView {

    @Override
    protected MarketCodesPresenter.MarketCodesView createView() {
        return this;
    }

    @Override
    protected MarketCodesPresenter createPresenter() {
        return new MarketCodesPresenter();
    }

    private ScrollView scrollView;
    private DragLinearLayout dragLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.al;
    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) viewFinder.findView(R.id.i8);
        dragLayout = (DragLinearLayout) viewFinder.findView(R.id.i9);
        ((TextView) findViewById(R.id.jc)).setText(R.string.gr);
        // The header view iq is hidden and j9 is shown here, and initData later makes j9 close the
        // screen.
        findViewById(R.id.iq).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.ja)).setText(R.string.ih);
        findViewById(R.id.j9).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // The new order is saved on each single swap, so a drag across several rows saves once per
        // swap. The swap positions are not passed on, so the presenter must read the order back
        // from the layout.
        dragLayout.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
            @Override
            public void onSwap(View firstView, int firstPosition,
                               View secondView, int secondPosition) {
                getPresenter().saveDragOrder();
            }
        });
        findViewById(R.id.j9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoinMarketFilterActivity.this.finish();
            }
        });
    }

    @Override
    public ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public DragLinearLayout getDragLayout() {
        return dragLayout;
    }
}
