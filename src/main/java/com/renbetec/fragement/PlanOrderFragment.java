/*
 * Shows plan orders for the current symbol with a drop-down status filter, pull-to-refresh and
 * cursor-based paging, and acts as the view for PlanOrderPresenter. The fragment keeps the
 * accumulated orders list and the lastOrderId cursor itself. Every load passes statusFilter,
 * lastOrderId and a page size of 10. showPlanOrders appends each page, moves the cursor and pushes
 * the list into PlanOrderAdapter. Setting lastOrderId to 0 before a load makes the next
 * showPlanOrders replace the list instead of appending. Cancels flow from the adapter through
 * onCancel to the presenter, and initData attaches listeners to views that initViews creates.
 */
package com.renbetec.fragement;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.renbetec.R;
import com.renbetec.adapter.PlanOrderAdapter;
import com.renbetec.adapter.TabAdapter;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.base.BaseView;
import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.persenter.PlanOrderPresenter;
import com.renbetec.statistics.StatisticsConstants;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ScrollUtils;
import com.renbetec.view.DropDownMenu;
import com.renbetec.view.LoadingLayout;
import com.renbetec.view.PtrCustomFooter;
import com.renbetec.view.PtrCustomHeader;
import com.renbetec.view.rv.RecyclerViewWithHeaderAndFooter;

import in.srain.cube.views.ptr.PtrLoadMoreFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlanOrderFragment extends OrderFragment implements AppBarLayout
        .OnOffsetChangedListener, View.OnClickListener, PlanOrderAdapter.OnCancelListener,
        PlanOrderPresenter.PlanOrderView {

    private PlanOrderAdapter planOrderAdapter;
    private LoadingLayout loadingLayout;
    private TabAdapter filterAdapter;
    private GridView filterGrid;
    private DropDownMenu dropDownMenu;
    private RecyclerViewWithHeaderAndFooter recyclerView;
    /**
     * Five filter tab labels; their order must match the position-to-status mapping in the grid
     * click handler.
     */
    private String[] statusTitles;
    private RelativeLayout menuButton;
    private LinearLayoutManager layoutManager;
    private List<View> dropDownViews = new ArrayList<>();
    /**
     * Paging cursor holding the id of the last order shown; 0 requests the first page and marks
     * the next result as a replacement.
     */
    private int lastOrderId;
    private PtrLoadMoreFrameLayout refreshLayout;
    /**
     * Orders accumulated across pages; showPlanOrders uses this.orders because its parameter has
     * the same name.
     */
    private List<PlanOrderEntity> orders;
    private int offset;
    /**
     * Stays null until a filter tab is picked, then becomes "" for the first tab or a numeric
     * code; every load passes it on unchanged.
     */
    private String statusFilter = null;
    private PtrCustomHeader header;
    private View headerView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView createView() {
        return getViewCallback();
    }

    protected PlanOrderPresenter.PlanOrderView getViewCallback() {
        return this;
    }

    protected PlanOrderPresenter newPresenter() {
        return new PlanOrderPresenter();
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dv, container, false);
    }

    @Override
    protected void initViews() {
        // Index 0 is the no-filter tab and indexes 1 to 4 map to the status codes set in
        // onItemClick.
        statusTitles = new String[]{getString(R.string.wj)
                , getString(R.string.wd)
                , getString(R.string.we)
                , getString(R.string.wi)
                , getString(R.string.wf)};

        menuButton = (RelativeLayout) viewFinder.findView(R.id.zt);

        orders = new ArrayList<>();
        dropDownMenu = (DropDownMenu) viewFinder.findView(R.id.zw);
        recyclerView = (RecyclerViewWithHeaderAndFooter) viewFinder.findView(R.id.zv);
        loadingLayout = (LoadingLayout) viewFinder.findView(R.id.ff);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        planOrderAdapter = new PlanOrderAdapter(getActivity(), this, StatisticsConstants.planEntrust);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.f_, recyclerView, false);
        recyclerView.setAdapter(planOrderAdapter);

        // The menu is inflated without a parent, so its root layout params are not applied; it is
        // added to dropDownViews as the only menu page.
        View menu = getActivity().getLayoutInflater().inflate(R.layout.e_, null);
        filterGrid = menu.findViewById(R.id.a60);
        filterAdapter = new TabAdapter(getActivity(), Arrays.asList(statusTitles));
        filterGrid.setAdapter(filterAdapter);
        dropDownViews.add(menu);

        dropDownMenu.setDropDownMenu(dropDownViews, null);

        refreshLayout = (PtrLoadMoreFrameLayout) viewFinder.findView(R.id.zx);
        PtrCustomFooter footer = new PtrCustomFooter(getContext());
        refreshLayout.setFooterView(footer);
        refreshLayout.addPtrUIHandler(footer);
        header = new PtrCustomHeader(getContext());
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setHeaderView(header);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(refreshHandler);
        loadingLayout.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.gl, null));

        // Shows the loading state until the first showPlanOrders or onLoadFailed replaces it.
        onLazyLoad();
        orders.clear();
        updateRefreshTime();
    }

    @Override
    protected void initData() {
        super.initData();

        menuButton.setOnClickListener(this);

        filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterAdapter.setSelectedPosition(position);
                // Map the selected filter tab to a status code; the first tab means no filter
                if (position == 0) {
                    statusFilter = "";
                } else if (position == 1) {
                    statusFilter = String.valueOf(0);
                } else if (position == 2) {
                    statusFilter = String.valueOf(1);
                } else if (position == 3) {
                    statusFilter = String.valueOf(9);
                } else if (position == 4) {
                    statusFilter = String.valueOf(2);
                }
                orders.clear();
                lastOrderId = 0;
                ((PlanOrderPresenter) getPresenter()).loadPlanOrders(statusFilter, lastOrderId, 10);
                // The menu closes 250 ms after the tap, once the load request has already been
                // sent.
                filterGrid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dropDownMenu.closeMenu();
                    }
                }, 250L);
            }
        });

        // Offset updates feed checkCanDoRefresh; the listener is removed again in onDestroyView.
        if (getActivity() != null) {
            ((AppBarLayout) getActivity().findViewById(R.id.kf)).addOnOffsetChangedListener(this);
        }

        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLazyLoad();
                ((PlanOrderPresenter) getPresenter()).loadPlanOrders(statusFilter, lastOrderId, 10);
            }
        });
    }

    @Override
    public void requestData(String symbol) {
        super.requestData(symbol);
        // With no exchange codes loaded, the error state is shown and no request is made.
        if (SymbolConfig.getInstance().getExchangeCodes() == null) {
            showError();
            return;
        }

        // For ethcny the parent switches to its other tab instead of loading plan orders
        if (SymbolConfig.getInstance().getSymbol().equals("ethcny")) {
            CurrentMainFragment parent = (CurrentMainFragment) getParentFragment();
            parent.tabGroup.check(R.id.zo);
            return;
        }

        // A new symbol starts from an empty list and cursor 0 so the first page replaces the old
        // symbol's orders.
        lastOrderId = 0;
        orders.clear();
        onLazyLoad();
        ((PlanOrderPresenter) getPresenter()).loadPlanOrders(statusFilter, lastOrderId, 10);
    }

    @Override
    public void showPlanOrders(List<PlanOrderEntity> orders) {
        // Worked example: the first page returns 10 orders whose last id is 57, so lastOrderId
        // becomes 57 and the next load-more passes 57. An empty page leaves both the list and the
        // cursor unchanged.
        if (lastOrderId == 0) {
            this.orders.clear();
        }

        // The id of the last loaded order is the cursor for the next page
        if (orders != null && orders.size() > 0) {
            this.orders.addAll(orders);
            lastOrderId = this.orders.get(this.orders.size() - 1).getId();
        }

        // An empty accumulated list switches to the empty view through onLazyRefresh.
        if (this.orders.size() == 0) {
            onLazyRefresh();
        } else {
            showContent();
        }

        // The adapter receives the same list instance each time, followed by a full refresh of the
        // rows.
        planOrderAdapter.setItems(this.orders);
        planOrderAdapter.notifyDataSetChanged();
        updateRefreshTime();
        refreshLayout.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        // Only the filter menu button is handled; it toggles the drop-down menu.
        if (v.getId() == R.id.zt) {
            dropDownMenu.switchMenu(null);
        }
    }

    @Override
    public void onCancel(PlanOrderEntity planOrder) {
        // symbolName stays "" when no exchange codes are loaded; otherwise it is the coin type as
        // a string.
        String symbolName = "";
        if (SymbolConfig.getInstance().getExchangeCodes() != null) {
            symbolName = String.valueOf(SymbolConfig.getInstance().getExchangeCodes().getCoinType());
        }
        ((PlanOrderPresenter) getPresenter()).cancelPlanOrder(planOrder, symbolName);
    }

    @Override
    public void onCancelSuccess() {
        CommonUtils.showToast(getContext(), getContext().getString(R.string.vt));
        // After a cancel, the list reloads from the start with the same filter. super.requestData
        // calls the base class directly and skips this class's symbol checks.
        lastOrderId = 0;
        orders.clear();
        ((PlanOrderPresenter) getPresenter()).loadPlanOrders(statusFilter, lastOrderId, 10);
        super.requestData(SymbolConfig.getInstance().getSymbol());
    }

    @Override
    public void onCancelFailed() {
        CommonUtils.showToast(getContext(), getContext().getString(R.string.vs));
    }

    @Override
    public void onLoadFailed() {
        refreshLayout.refreshComplete();
        // As in the history list, the full-screen error appears only with no orders; otherwise a
        // fixed toast text is shown and the list stays.
        if (orders.size() <= 0) {
            showError();
        } else {
            CommonUtils.showToast(getActivity(), "网络连接异常,请检查网络设置");
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        offset = i;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            ((AppBarLayout) getActivity().findViewById(R.id.kf)).removeOnOffsetChangedListener(this);
        }
        super.onDestroyView();
    }

    in.srain.cube.views.ptr.PtrHandler refreshHandler = new PtrDefaultHandler2() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // && binds before ||, so refresh needs the app bar expanded and the list at its top,
            // unless no orders are loaded.
            return offset == 0 && ScrollUtils.isRecyclerViewAtTop(null, recyclerView) || orders.size() == 0;
        }

        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
            return !ViewCompat.canScrollVertically(recyclerView, 1);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Only the cursor is reset here; the old list is cleared when showPlanOrders sees
            // cursor 0. If this refresh fails, the list stays and the cursor remains 0, so a
            // following load-more fetches the first page again.
            lastOrderId = 0;
            ((PlanOrderPresenter) getPresenter()).loadPlanOrders(statusFilter, lastOrderId, 10);
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            ((PlanOrderPresenter) getPresenter()).loadPlanOrders(statusFilter, lastOrderId, 10);
        }
    };

    private void updateRefreshTime() {
        String refreshTime = CommonUtils.formatMonthDayTime(CommonUtils.currentTimeMillis());
        header.setRefreshTime(refreshTime);
    }

    /**
     * These overrides map the base class's lazy-load hooks to the loading and empty states, and
     * this class also calls them directly.
     */
    @Override
    public void onLazyLoad() {
        loadingLayout.showLoading();
    }

    @Override
    public void onLazyRefresh() {
        loadingLayout.showEmpty();
    }

    public void showContent() {
        loadingLayout.showContent();
    }

    public void showError() {
        loadingLayout.showError();
    }
}
