/*
 * A record list screen that only builds its views: the presenter gets the recycler, the
 * pull-to-refresh layout and the loading layout through the getters and sets the title through
 * showDepositMode. initViews must run before the presenter uses these getters, or they return
 * null.
 */
package com.renbetec.finance.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.finance.presenter.ETHFinanceRecordPresenter;
import com.renbetec.view.LoadingLayout;
import com.renbetec.view.TopBar;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ETHFinanceRecordActivity extends BaseActivity implements ETHFinanceRecordPresenter.RecordView {
    private RecyclerView recordList;
    private TopBar topBar;
    private LoadingLayout loadingLayout;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    protected IView createView() {
        return getView();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ap;
    }

    @Override
    protected void initViews() {
        topBar = (TopBar) mViewHelper.findView(R.id.ih);
        loadingLayout = (LoadingLayout) mViewHelper.findView(R.id.ff);
        recordList = (RecyclerView) mViewHelper.findView(R.id.ij);
        // Sets a vertical linear list so that records stack as rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recordList.setLayoutManager(layoutManager);
        // The divider height is 10dp converted to pixels; the two boolean flags go to
        // VerticalDividerItemDecoration as given.
        recordList.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(this, R.color.f), DisplayUtils.dpToPx(10.0F), false, true));

        refreshLayout = (PtrClassicFrameLayout) mViewHelper.findView(R.id.ii);
    }

    @Override
    protected void initData() {
    }

    protected ETHFinanceRecordPresenter newPresenter() {
        return new ETHFinanceRecordPresenter();
    }

    protected ETHFinanceRecordPresenter.RecordView getView() {
        return this;
    }

    @Override
    public PtrClassicFrameLayout getPtrLayout() {
        return refreshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recordList;
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public void showDepositMode(boolean isDepositMode) {
        // true gives one title resource and false the other.
        topBar.setTitle(getString(isDepositMode ? R.string.g2 : R.string.a3w));
    }
}
