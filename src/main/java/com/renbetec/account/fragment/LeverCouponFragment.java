/*
 * Lists lever coupons ten per page through LeverCouponPresenter, loading lazily on first resume
 * and then at the bottom of the list. pageIndex is the next page to request: it is reset to 1 on
 * resume and advanced by showCoupons after each non-empty page. showCoupons clears the accumulated
 * list whenever pageIndex is 1, so a reset always replaces old data. loadingLayout switches
 * between loading, empty, error and content states. An error hides existing coupons only when none
 * have been loaded.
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
import com.renbetec.baselib.mvp.BasePresenter;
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

public class LeverCouponFragment extends LazyFragment implements LeverCouponPresenter.LeverCouponView {
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerViewWithHeaderAndFooter couponList;
    private LinearLayoutManager layoutManager;
    private LeverCouponAdapter couponAdapter;
    private PtrCustomHeader refreshHeader;
    private List<LeverCoupon> coupons;
    private int pageIndex;
    private LinearLayout helpLayout;
    private LoadingLayout loadingLayout;

    public LeverCouponFragment() {
        // Paging starts at page 1 with an empty list. The same list object is reused and handed to
        // the adapter on every load.
        pageIndex = 1;
        coupons = new ArrayList<>();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createLeverCouponPresenter();
    }

    @Override
    protected View2 createView() {
        return getLeverCouponView();
    }

    /**
     * Builds the fragment with EXTRA_SHOW_LOADING off and EXTRA_LAZY_LOAD on in its arguments.
     */
    public static LeverCouponFragment newInstance() {
        Bundle args = new Bundle();
        args.putBoolean(AppConstants.EXTRA_SHOW_LOADING, false);
        args.putBoolean(AppConstants.EXTRA_LAZY_LOAD, true);
        LeverCouponFragment fragment = new LeverCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected LeverCouponPresenter.LeverCouponView getLeverCouponView() {
        return this;
    }

    protected LeverCouponPresenter createLeverCouponPresenter() {
        return new LeverCouponPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = (PtrClassicFrameLayout) helper.findView(R.id.zf);
        helpLayout = (LinearLayout) helper.findView(R.id.ze);
        loadingLayout = (LoadingLayout) helper.findView(R.id.ff);

        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the action fires on release rather than as soon as the
        // threshold distance is reached. The close durations are in milliseconds.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshHeader = new PtrCustomHeader(getContext());
        // The custom header is registered both as a UI handler and as the header view, so it
        // receives pull callbacks and is also what gets drawn.
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setHeaderView(refreshHeader);

        couponAdapter = new LeverCouponAdapter(getActivity(), 1);
        couponList = (RecyclerViewWithHeaderAndFooter) helper.findView(R.id.zg);
        couponList.setAdapter(couponAdapter);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponList.setLayoutManager(layoutManager);
        couponList.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.f6), 20, false));
    }

    @Override
    public void onFragmentResume(int requestCode) {
        super.onFragmentResume(requestCode);
        // Each resume shows the loader and requests page 1. Because pageIndex is 1, showCoupons
        // will replace rather than append.
        loadingLayout.showLoading();
        pageIndex = 1;
        ((LeverCouponPresenter) getPresenter()).loadCoupons(pageIndex, 10, 1);
    }

    @Override
    protected void initData() {
        super.initData();
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiUrls.LEVER_COUPON_URL;
                WebViewActivity.openUrl(getActivity(), url, getResources().getString(R.string.ih), true);
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // The load-more check uses couponList instead of the content view the library
                // passes in. Loading more therefore depends on whether the list itself can still
                // scroll down.
                return super.checkCanDoLoadMore(frame, couponList, header);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down never starts a refresh, so only load-more at the bottom triggers
                // requests here.
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                ((LeverCouponPresenter) getPresenter()).loadCoupons(pageIndex, 10, 1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                ((LeverCouponPresenter) getPresenter()).loadCoupons(pageIndex, 10, 1);
            }
        });

        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-requests the current pageIndex, which stays unchanged after a failed
                // load.
                loadingLayout.showLoading();
                ((LeverCouponPresenter) getPresenter()).loadCoupons(pageIndex, 10, 1);
            }
        });
    }

    @Override
    public void showError() {
        // The refresh or load-more indicator is closed only if it is still running.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        // When coupons are already shown, they stay on screen and a network-error toast is shown
        // instead of the error view.
        if (coupons.size() <= 0){
            showErrorView();
        } else {
            showContent();
            CommonUtils.showToast(getActivity(), "网络连接异常,请检查网络设置");
        }
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void showEmpty() {
        loadingLayout.showEmpty();
    }

    public void showContent() {
        loadingLayout.showContent();
    }

    public void showErrorView() {
        loadingLayout.showError();
    }

    @Override
    public void showCoupons(List<LeverCoupon> coupons) {
        // Trace: page 1 returns 10 items, so the list is cleared and holds 10, and pageIndex
        // becomes 2. Page 2 returns 10, giving 20 and pageIndex 3. An empty or null page 3 leaves
        // 20 items and pageIndex at 3. The parameter shadows the field, hence this.coupons.
        if (pageIndex == 1){
            this.coupons.clear();
        }
        if (coupons != null && coupons.size() > 0){
            this.coupons.addAll(coupons);
            pageIndex++;
        }
        // The empty state appears only when nothing has been accumulated, so an empty later page
        // still shows content.
        if (this.coupons.size() == 0){
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
        }

        couponAdapter.setItems(this.coupons);

        refreshTime();
        // Called on every result so the header or footer always closes, even when the page was
        // empty.
        refreshLayout.refreshComplete();
    }

    private void refreshTime(){
        // Stamps the header with the current time, formatted as month, day and time.
        String todayTime = CommonUtils.formatMonthDayTime(CommonUtils.currentTimeMillis());
        refreshHeader.setRefreshTime(todayTime);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.de, container, false);
    }
}
