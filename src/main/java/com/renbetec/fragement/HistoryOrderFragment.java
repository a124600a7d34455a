/*
 * Shows a history order list in a RecyclerView inside a pull-to-refresh and load-more frame, and
 * acts as the view for HistoryOrderPresenter. The presenter supplies the list adapter through
 * setAdapter and reports results through showOrders or showLoadError, which switch the
 * LoadingLayout state and end the refresh animation. setUpViews builds the list, header and
 * footer. initData registers this fragment as an offset listener on the host activity's
 * AppBarLayout, and onDestroyView removes it. The stored offset and the list position decide when
 * a pull may start a refresh.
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
import com.renbetec.persenter.HistoryOrderPresenter;
import com.renbetec.trade.bean.TradeOrderHistory;
import com.renbetec.utils.CommonUtils;
import com.renbetec.view.LoadingLayout;
import com.renbetec.view.PtrCustomFooter;
import com.renbetec.view.PtrCustomHeader;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrLoadMoreFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.List;

public class HistoryOrderFragment extends LifecycleFragment implements
        AppBarLayout.OnOffsetChangedListener, HistoryOrderPresenter.HistoryOrderView {

    private RecyclerView recyclerView;

    private PtrLoadMoreFrameLayout refreshLayout;

    private LinearLayoutManager layoutManager;

    private LoadingLayout loadingLayout;

    /**
     * Latest vertical offset reported by the host AppBarLayout; 0 means the bar is fully expanded,
     * and it stays 0 if no app bar is found.
     */
    private int offset;

    private PtrCustomHeader header;

    @Override
    protected FragmentPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected IView createView() {
        return getViewCallback();
    }

    /**
     * createPresenter and createView both route through these two hooks, so overriding them
     * changes the presenter and view callback the base class binds together.
     */
    protected HistoryOrderPresenter newPresenter() {
        return new HistoryOrderPresenter();
    }

    protected HistoryOrderPresenter.HistoryOrderView getViewCallback() {
        return this;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dl, container, false);
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();

        recyclerView = (RecyclerView) viewFinder.findView(R.id.zv);
        // The divider drawable is built from a color resource and spans 12 dp, converted to pixels
        // for the current screen.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(getActivity(),
                R.color.f), DisplayUtils.dpToPx(12.0F), false));
        loadingLayout = (LoadingLayout) viewFinder.findView(R.id.ff);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (PtrLoadMoreFrameLayout) viewFinder.findView(R.id.zx);
        PtrCustomFooter footer = new PtrCustomFooter(getContext());
        refreshLayout.setFooterView(footer);
        refreshLayout.addPtrUIHandler(footer);

        header = new PtrCustomHeader(getContext());
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setHeaderView(header);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(ptrHandler);
        loadingLayout.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.gl, null));
        // The loading state stays until showOrders or showLoadError replaces it.
        getViewCallback().getLoadingLayout().showLoading();
        // Sets the header's time at setup, so the header shows a time before the first load
        // finishes.
        updateRefreshTime();
    }

    private void updateRefreshTime() {
        String refreshTime = CommonUtils.formatMonthDayTime(CommonUtils.currentTimeMillis());
        header.setRefreshTime(refreshTime);
    }

    /**
     * Decides when pull gestures may start, and maps refresh to the first page and load-more to
     * the next request.
     */
    in.srain.cube.views.ptr.PtrHandler ptrHandler = new PtrDefaultHandler2() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // && binds tighter than ||, so refresh needs the bar fully expanded and the first item
            // fully visible, unless the presenter holds no orders. For example, an offset of -40
            // with orders loaded blocks the pull, while an empty list can always be pulled.
            return offset == 0 && firstPosition == 0
                    || ((HistoryOrderPresenter) getPresenter()).getOrders().size() == 0;
        }

        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
            // Direction 1 means downward, so load-more is offered only when the list cannot scroll
            // further down.
            return !ViewCompat.canScrollVertically(recyclerView, 1);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            ((HistoryOrderPresenter) getPresenter()).setPage(1);
            ((HistoryOrderPresenter) getPresenter()).loadOrders(true);
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            ((HistoryOrderPresenter) getPresenter()).loadOrders(false);
        }
    };

    @Override
    protected void initData() {
        super.initData();

        if (getActivity() != null) {
            // Both the activity and the app bar view are checked for null; without an app bar,
            // offset stays 0 and refresh depends only on list position.
            AppBarLayout appBarLayout = getActivity().findViewById(R.id.kf);
            if (appBarLayout != null) {
                appBarLayout.addOnOffsetChangedListener(this);
            }
        }

        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry puts the layout back into the loading state before asking the presenter
                // for a fresh load.
                loadingLayout.showLoading();
                ((HistoryOrderPresenter) getPresenter()).loadOrders(true);
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        offset = i;
    }

    @Override
    public void onDestroyView() {
        // Removal mirrors the registration in initData, so the activity's app bar stops calling
        // back into this fragment once its view is gone.
        if (getActivity() != null) {
            AppBarLayout appBarLayout = getActivity().findViewById(R.id.kf);
            if (appBarLayout != null) {
                appBarLayout.removeOnOffsetChangedListener(this);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void setAdapter(RecyclerItemAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showOrders(List<TradeOrderHistory> orders) {
        // orders must not be null here, because size() is called on it directly.
        if (orders.size() == 0) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
        }

        updateRefreshTime();
        // refreshComplete ends whichever header or footer animation the pull started.
        refreshLayout.refreshComplete();
    }

    @Override
    public void showLoadError() {
        refreshLayout.refreshComplete();
        // The full-screen error appears only when nothing has been loaded; otherwise the current
        // list stays and a toast reports the failure.
        if (((HistoryOrderPresenter) getPresenter()).getOrders().size() <= 0) {
            loadingLayout.showError();
        } else {
            CommonUtils.showToast(getActivity(), getString(R.string.vl));
        }
    }

    @Override
    public boolean isShowing() {
        // Visible to the user only if resumed, added and visible; when nested, the parent fragment
        // must also be added.
        boolean flag = isResumed() && isAdded() && isVisible();
        if (flag) {
            Fragment parent = getParentFragment();
            flag = parent != null ? parent.isAdded() && isVisible() : true;
        }
        return flag;
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }
}
