/*
 * Shows a paged list of lever coupons that grows by pull-up loading, backed by
 * LeverCouponPresenter. initViews wires the refresh frame, its header and the list, and initData
 * adds the rules link, the load-more handler and the retry button. Resume, load more and retry
 * each ask the presenter for a page of 10 with 0 as the last argument. The presenter answers
 * through the LeverCouponView callbacks: showCoupons grows the shared coupons list and advances
 * pageNo, while showError and showEmpty switch the LoadingLayout state.
 */
package com.renbetec.account.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renbetec.R;
import com.renbetec.account.coupon.LeverCouponAdapter;
import com.renbetec.account.entity.LeverCoupon;
import com.renbetec.account.presenter.LeverCouponPresenter;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.base.FragmentPresenter;
import com.renbetec.base.LazyFragment;
import com.renbetec.base.View2;
import com.renbetec.config.ApiUrls;
import com.renbetec.config.AppConstants;
import com.renbetec.utils.CommonUtils;
import com.renbetec.view.LoadingLayout;
import com.renbetec.view.PtrCustomHeader;
import com.renbetec.view.rv.RecyclerViewWithHeaderAndFooter;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

public class LeverCouponFragment2 extends LazyFragment implements LeverCouponPresenter.LeverCouponView {

    /**
     * Next page to request: reset to 1 on resume and raised by showCoupons only after a non-empty
     * page arrives.
     */
    private int pageNo = 1;
    private PtrClassicFrameLayout refreshLayout;
    private PtrCustomHeader header;
    private LinearLayoutManager layoutManager;
    private LeverCouponAdapter adapter;
    private List<LeverCoupon> coupons = new ArrayList<>();

    private LinearLayout rulesLayout;
    private LoadingLayout loadingLayout;
    private RecyclerViewWithHeaderAndFooter recyclerView;
    /**
     * The flags go into the arguments bundle, which Android restores when it re-creates the
     * fragment.
     */
    public static  LeverCouponFragment2 newInstance(){
        Bundle args = new Bundle();
        args.putBoolean(AppConstants.EXTRA_SHOW_LOADING,false);
        args.putBoolean(AppConstants.EXTRA_LAZY_LOAD, true);
        LeverCouponFragment2 fragment = new LeverCouponFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    protected LeverCouponPresenter.LeverCouponView getPresenterCallback() {
        return this;
    }

    protected LeverCouponPresenter createPresenter() {
        return new LeverCouponPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = (PtrClassicFrameLayout) helper.findView(R.id.zh);
        rulesLayout = (LinearLayout) helper.findView(R.id.ze);
        loadingLayout = (LoadingLayout) helper.findView(R.id.ff);

        // Drag resistance is 1.7, and the header must be pulled to 1.2 times its height to fire.
        // With pull-to-refresh off, it fires on release rather than on reaching that height.
        // Horizontal moves are ignored, so sideways swipes start no pull.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.disableWhenHorizontalMove(true);

        header = new PtrCustomHeader(getContext());
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setHeaderView(header);

        adapter = new LeverCouponAdapter(getActivity(), 0);

        recyclerView = (RecyclerViewWithHeaderAndFooter) helper.findView(R.id.zg);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat
                .getDrawable(getActivity(), R.drawable.f6), 20, false));
    }


    @Override
    public void onFragmentResume(int firstStart) {
        super.onFragmentResume(firstStart);
        // Whatever firstStart is, each call reloads page 1, and showCoupons then clears the old
        // rows because pageNo is 1.
        loadingLayout.showLoading();
        pageNo = 1;
        ((LeverCouponPresenter) getPresenter()).loadCoupons(pageNo, 10, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        rulesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.openUrl(getActivity(), ApiUrls.LEVER_COUPON_RULES_URL, getResources().getString(R.string.ih),true);
            }
        });
        // 设置下拉刷新
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                ((LeverCouponPresenter) getPresenter()).loadCoupons(pageNo, 10, 0);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                ((LeverCouponPresenter) getPresenter()).loadCoupons(pageNo, 10, 0);
            }

            // Returning false keeps the pull-down gesture from starting a refresh, so
            // onRefreshBegin is not reached that way and fresh data comes from resume.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            // Checks the RecyclerView itself rather than the frame's content view, so load more
            // starts only when the list cannot scroll further down.
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoLoadMore(frame, recyclerView, header);
            }
        });
        // 重试按钮点击
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            // Reuses the current pageNo, so a retry after a failed load more asks for that same
            // page again.
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                ((LeverCouponPresenter) getPresenter()).loadCoupons(pageNo, 10, 0);
            }
        });
    }

    @Override
    public void showCoupons(List<LeverCoupon> list) {
        // Trace: after resume pageNo is 1 and 10 rows arrive, so the list is cleared, filled with
        // 10 and pageNo becomes 2. A load more returning 4 rows appends them and sets pageNo to 3,
        // and an empty page adds nothing and leaves it at 3. The pageNo test runs before the
        // increment, so only the first page replaces old rows.
        if (pageNo == 1) {
            coupons.clear();
        }
        if (list != null && list.size() > 0) {
            coupons.addAll(list);
            pageNo++;
        }
        if (coupons.size() == 0) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
        }
        adapter.setItems(coupons);
        updateRefreshTime();
        refreshLayout.refreshComplete();
    }

    private void updateRefreshTime() {
        String updateTime = CommonUtils.formatMonthDayTime(CommonUtils.currentTimeMillis());
        header.setRefreshTime(updateTime);
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }


    @Override
    public void showError() {
        // Closes a running pull so it does not stay open. Rows already shown stay, with a network
        // toast, and only an empty list switches to the full error view.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if(coupons.size() <= 0) {
            showErrorView();
        } else {
            showContent();
            CommonUtils.showToast(getActivity(), "网络连接异常,请检查网络设置");
        }
    }

    @Override
    public void showEmpty() {
        loadingLayout.showEmpty();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }
    public void showContent() {
        loadingLayout.showContent();
    }

    public void showErrorView() {
        loadingLayout.showError();
    }

    /**
     * Hands the base class a LeverCouponPresenter; the casts of getPresenter() to that type
     * throughout this class rely on it.
     */
    @Override
    protected FragmentPresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected View2 createView() {
        return getPresenterCallback();
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.df, container, false);
        return view;
    }
}
