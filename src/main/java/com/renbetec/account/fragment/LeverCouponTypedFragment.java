/*
 * Shows a paged, pull-up-loaded list of lever coupons through LeverCouponPresenter, passing 2 both
 * to the adapter and as the last argument of every loadCoupons call. initViews sets up the refresh
 * frame, header and list, and initData hooks up the rules page, load more and retry. Each request
 * asks for 10 rows at pageNo. The presenter replies through the LeverCouponView callbacks, which
 * merge rows into the coupons list, move pageNo on and flip the LoadingLayout between loading,
 * content, empty and error.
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

public class LeverCouponTypedFragment extends LazyFragment implements LeverCouponPresenter.LeverCouponView {

    /**
     * Page number the next request uses; showCoupons moves it on only when a page brings rows, and
     * resume sets it back to 1.
     */
    private int pageNo = 1;
    private PtrClassicFrameLayout refreshLayout;
    private PtrCustomHeader header;
    private LinearLayoutManager layoutManager;
    private LeverCouponAdapter adapter;
    /**
     * Rows from all pages received since the last first-page load; this same list is handed to the
     * adapter after each page.
     */
    private List<LeverCoupon> coupons = new ArrayList<>();

    private LinearLayout rulesLayout;
    private LoadingLayout loadingLayout;
    private RecyclerViewWithHeaderAndFooter recyclerView;
    /**
     * The flags live in the arguments bundle, so they survive the fragment being re-created by
     * Android.
     */
    public static  LeverCouponTypedFragment newInstance(){
        Bundle args = new Bundle();
        args.putBoolean(AppConstants.EXTRA_SHOW_LOADING,false);
        args.putBoolean(AppConstants.EXTRA_LAZY_LOAD, true);
        LeverCouponTypedFragment fragment = new LeverCouponTypedFragment();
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
        refreshLayout = (PtrClassicFrameLayout) helper.findView(R.id.a2_);
        rulesLayout = (LinearLayout) helper.findView(R.id.ze);
        loadingLayout = (LoadingLayout) helper.findView(R.id.ff);

        // With resistance 1.7 the header moves less than the finger. Because pull-to-refresh is
        // off, the release must come beyond 1.2 times the header height, and the header stays
        // visible while loading.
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

        adapter = new LeverCouponAdapter(getActivity(), 2);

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
        // Any resume, first or not, restarts at page 1; showCoupons sees pageNo 1 and drops the
        // rows from the last visit.
        loadingLayout.showLoading();
        pageNo = 1;
        ((LeverCouponPresenter) getPresenter()).loadCoupons(pageNo, 10, 2);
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
                ((LeverCouponPresenter) getPresenter()).loadCoupons(pageNo, 10,2);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                ((LeverCouponPresenter) getPresenter()).loadCoupons(pageNo, 10, 2);
            }

            // Always false, so a downward drag never starts a refresh; the list is reloaded from
            // page 1 on resume instead.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            // Passing recyclerView makes the default check look at the list's own scroll position,
            // so load more fires only at its bottom.
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoLoadMore(frame, recyclerView, header);
            }
        });
        // 重试按钮点击
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            // Retry keeps pageNo: if page 3 failed, page 3 is asked for again, and if the first
            // load failed, page 1 is.
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                ((LeverCouponPresenter) getPresenter()).loadCoupons(pageNo, 10, 2);
            }
        });
    }

    @Override
    public void showCoupons(List<LeverCoupon> list) {
        // Example: 10 rows for page 1 replace the list and set pageNo to 2. Then 6 rows for page 2
        // are appended, giving 16 rows and pageNo 3. A null or empty list leaves both alone, so
        // the next load more asks for page 3 again.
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
    public void showError() {
        // A failed pull is closed first. With rows on screen, the list stays and a network toast
        // appears; otherwise the error view is shown.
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
    public void showLoading() {
        loadingLayout.showLoading();
    }
    /**
     * Shows the empty state only; the list, pageNo and the pull frame are left as they are.
     */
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

    /**
     * The casts of getPresenter() to LeverCouponPresenter above depend on the presenter type
     * created here.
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
        View view = inflater.inflate(R.layout.du, container, false);
        return view;
    }
}
