/*
 * Hosts the transfer record list for FinanceRecordListPresenter. The activity only finds and
 * configures its views, then hands the refresh layout, recycler view and loading layout to the
 * presenter through the view getters. The recycler is a vertical list separated by 10 dp dividers.
 * initData is empty, so nothing in this activity starts a load itself.
 */
package com.renbetec.finance.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.finance.presenter.FinanceRecordListPresenter;
import com.renbetec.view.LoadingLayout;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AccountAssetTransferRecordActivity extends BaseActivity<FinanceRecordListPresenter,
        FinanceRecordListPresenter.FinanceRecordListView> implements
        FinanceRecordListPresenter.FinanceRecordListView {
    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private PtrClassicFrameLayout refreshLayout;

    @Override protected int getLayoutId() {
        return R.layout.a_;
    }

    @Override protected void initViews() {
        loadingLayout = (LoadingLayout) mViewHelper.findView(R.id.ff);
        recyclerView = (RecyclerView) mViewHelper.findView(R.id.fh);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The divider drawable comes from a colour resource, with 10 dp converted to pixels for
        // the spacing argument.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable
                (this, R.color.f), DisplayUtils.dpToPx(10.0F), false));
        refreshLayout = (PtrClassicFrameLayout) mViewHelper.findView(R.id.fg);
    }

    @Override protected FinanceRecordListPresenter createPresenter() {
        return new FinanceRecordListPresenter();
    }

    @Override protected FinanceRecordListPresenter.FinanceRecordListView createView() {
        return this;
    }

    @Override protected void initData() {

    }

    /**
     * These getters return null until initViews has assigned the fields, so the presenter must not
     * call them earlier.
     */
    @Override public PtrClassicFrameLayout getPtrLayout() {
        return refreshLayout;
    }

    @Override public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }
}
