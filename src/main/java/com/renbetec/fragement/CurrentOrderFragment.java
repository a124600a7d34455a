/*
 * Current-orders list with pull-to-refresh, load-more, and loading, empty and error states.
 * CurrentOrderPresenter owns the orders and paging: it supplies the adapter through setAdapter and
 * reports each load through showOrders or showLoadError, while this fragment only switches
 * LoadingLayout states and ends the pull gesture. Refresh is gated on the host activity's
 * AppBarLayout offset, tracked from initData until onDestroyView. Each load asks for 10 orders;
 * refresh and retry pass true as the last argument, load-more passes false.
 */
package com.renbetec.fragement;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.app.LifecycleFragment;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.mvp.FragmentPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.persenter.CurrentOrderPresenter;
import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.utils.CommonUtils;
import com.renbetec.view.LoadingLayout;
import com.renbetec.view.PtrCustomFooter;
import com.renbetec.view.PtrCustomHeader;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrLoadMoreFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.List;

/**
 * 当前委托
 */

public class CurrentOrderFragment extends LifecycleFragment implements AppBarLayout.OnOffsetChangedListener, CurrentOrderPresenter.CurrentOrderView {
    private PtrCustomHeader refreshHeader;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LoadingLayout loadingLayout;
    private PtrLoadMoreFrameLayout ptrLayout;

    /**
     * Latest AppBarLayout offset; 0 means the app bar is fully expanded, and only then can a pull
     * start a refresh while the list has items.
     */
    private int verticalOffset;

    @Override
    protected FragmentPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected IView createView() {
        return getViewCallback();
    }

    protected CurrentOrderPresenter newPresenter() {
        return new CurrentOrderPresenter();
    }

    protected CurrentOrderPresenter.CurrentOrderView getViewCallback() {
        return this;
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dl, container, false);
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        recyclerView = (RecyclerView) viewFinder.findView(R.id.zv);
        loadingLayout = (LoadingLayout) viewFinder.findView(R.id.ff);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Spaces items with a divider whose 12 dp size is converted to pixels.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration(
                ContextCompat.getDrawable(getActivity(), R.color.f), DisplayUtils.dpToPx(12.0F), false));
        ptrLayout = (PtrLoadMoreFrameLayout) viewFinder.findView(R.id.zx);
        // Footer and header are each set as views and added as UI handlers so they follow pull and
        // load-more progress.
        PtrCustomFooter footer = new PtrCustomFooter(getContext());
        ptrLayout.setFooterView(footer);
        ptrLayout.addPtrUIHandler(footer);
        refreshHeader = new PtrCustomHeader(getContext());
        ptrLayout.addPtrUIHandler(refreshHeader);
        ptrLayout.setHeaderView(refreshHeader);
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setPtrHandler(ptrHandler);
        // Starts in the loading state until the presenter's first callback switches it.
        loadingLayout.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.gl, null));
        loadingLayout.showLoading();
        updateRefreshTime();
    }

    @Override
    protected void initData() {
        super.initData();
        // The listener goes on the activity's app bar, so onDestroyView removes it to stop
        // callbacks into a destroyed view.
        if (getActivity() != null)
            ((AppBarLayout) getActivity().findViewById(R.id.kf)).addOnOffsetChangedListener(this);//添加主页面appbar滑动回调监听
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads with the refresh arguments but leaves the presenter's page as it
                // is.
                loadingLayout.showLoading();
                ((CurrentOrderPresenter) getPresenter()).loadOrders(10, true, true);
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        verticalOffset = i;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null)
            ((AppBarLayout) getActivity().findViewById(R.id.kf)).removeOnOffsetChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void showOrders(List<DelegateOrderEntity> orders) {
        // An empty list shows the empty view inflated in initFragmentViews.
        if (orders.size() == 0) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
        }
        // Each successful load stamps the header time and ends any pull or load-more in progress.
        updateRefreshTime();
        ptrLayout.refreshComplete();
    }

    @Override
    public void showLoadError() {
        // Ends the gesture first; a failure with no orders yet shows the error view with retry,
        // otherwise a toast keeps the existing list visible.
        ptrLayout.refreshComplete();
        if (((CurrentOrderPresenter) getPresenter()).getOrders().size() <= 0) {
            loadingLayout.showError();
        } else CommonUtils.showToastResource(getActivity(), R.string.vl);
    }

    @Override
    public void setAdapter(RecyclerItemAdapter<DelegateOrderEntity> adapter) {
        recyclerView.setAdapter(adapter);
    }

    in.srain.cube.views.ptr.PtrHandler ptrHandler = new PtrDefaultHandler2() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            int firstVisble = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Refresh is allowed when the app bar is expanded and item 0 is fully visible, or at
            // any time when there are no orders. Example: offset -40 with item 0 visible blocks
            // it; an empty list allows it at any offset.
            return verticalOffset == 0 && firstVisble == 0 || ((CurrentOrderPresenter) getPresenter()).getOrders().size() == 0;
        }

        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
            // Load-more triggers only once the list cannot scroll further down.
            return !ViewCompat.canScrollVertically(recyclerView, 1);
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {//加载更多
            ((CurrentOrderPresenter) getPresenter()).loadOrders(10, true, false);
        }

        // A refresh resets paging to page 1 before loading.
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {//刷新
            ((CurrentOrderPresenter) getPresenter()).setPage(1);
            ((CurrentOrderPresenter) getPresenter()).loadOrders(10, true, true);
        }
    };

    private void updateRefreshTime() {
        String currentTime = CommonUtils.formatMonthDayTime(CommonUtils.currentTimeMillis());
        refreshHeader.setRefreshTime(currentTime);
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public boolean isShowing() {
        // Showing means resumed, added and visible; when nested, the parent must also be added.
        boolean result = (isResumed() && isAdded() && isVisible());
        if (!result) return false;
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) return true;
        return parentFragment.isAdded() && isVisible();
    }
}
