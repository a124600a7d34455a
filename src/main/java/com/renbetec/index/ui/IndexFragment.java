/*
 * Home-screen fragment that builds a market grid, an auto-playing banner with page hints and a
 * horizontal list, then lets IndexPresenter fill them through the IndexView callbacks.
 * createPresenter and createView delegate to buildPresenter and getIndexView, which subclasses can
 * override. gridList, horizontalList, bannerPager and bannerHint are assigned only in
 * initFragmentViews, so the adapter, banner and count callbacks depend on it having run first.
 * Clicks on the two views registered in initData go back to the presenter.
 */
package com.renbetec.index.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.LifecycleFragment;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.mvp.FragmentPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.index.presenter.IndexPresenter;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;

public class IndexFragment extends LifecycleFragment implements View.OnClickListener, IndexPresenter.IndexView {

    private RecyclerView gridList;
    private RecyclerView horizontalList;
    private RollPagerView bannerPager;
    private IconHintView bannerHint;

    @Override
    protected FragmentPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected IView createView() {
        return getIndexView();
    }

    protected IndexPresenter.IndexView getIndexView() {
        return this;
    }

    protected IndexPresenter buildPresenter() {
        return new IndexPresenter();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dp, container, false);
    }

    @Override
    public void initFragmentViews() {
        gridList = (RecyclerView) viewFinder.findView(R.id.a0f);
        // Inserted at index 0, so this divider is the first decoration; its 1dp width becomes the
        // right offset given to positions 0 and 1.
        gridList.addItemDecoration(new ColorDividerDecoration(ContextCompat.getColor(getActivity(), R.color.hr), DisplayUtils.dpToPx(1.0F)), 0);
        // Each row has 27 spans: positions 0, 1 and 2 take 10+9+8 = 27 and share the first row,
        // and every later item takes 8, so three fit per row with 3 spans left over.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 27, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 10;
                }
                else if (position == 1) {
                    return 9;
                }
                else {
                    return 8;
                }
            }
        });
        gridList.setLayoutManager(layoutManager);
        bannerPager = (RollPagerView) viewFinder.findView(R.id.a0k);
        // Banner pages advance automatically every 3000 ms.
        bannerPager.setPlayDelay(3000);
        bannerHint = new IconHintView(getActivity(), R.drawable.to, R.drawable.tn, DisplayUtils.dpToPx(20.0F));
        bannerPager.setHintView(bannerHint);
        horizontalList = (RecyclerView) viewFinder.findView(R.id.a0l);
        horizontalList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void initData() {
        viewFinder.findView(R.id.j9).setOnClickListener(this);
        viewFinder.findView(R.id.ir).setOnClickListener(this);
    }

    @Override
    public void setMarketAdapter(RecyclerItemAdapter adapter) {
        gridList.setAdapter(adapter);
    }

    /**
     * TextUtils.isEmpty treats null and an empty url alike, so either one hides the notice;
     * otherwise a new listener bound to this url replaces the old one and the title is shown.
     */
    @Override
    public void setTopNotice(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            viewFinder.findView(R.id.a0g).setVisibility(View.GONE);
        }
        else {
            viewFinder.findView(R.id.a0g).setVisibility(View.VISIBLE);
            viewFinder.findView(R.id.a0g).setOnClickListener(WebLinkClickListener.create(this, url));
            viewFinder.findTextView(R.id.a0i).setText(title);
        }
    }


    /**
     * Called from WebLinkClickListener; it passes the url, two string resources and false to
     * WebViewActivity.openUrl.
     */
    void openWebPage(String url, View v) {
        WebViewActivity.openUrl(getActivity(), url, getResources().getString(R.string.bi), getResources().getString(R.string.ih), false);
    }

    @Override
    public void updateVisibility(boolean isPriceDisplay) {
        if (isPriceDisplay) {
            viewFinder.findImageView(R.id.j_).setImageResource(R.drawable.hx);
        }
        else {
            viewFinder.findImageView(R.id.j_).setImageResource(R.drawable.hy);
        }
    }

    @Override
    public void setAdAdapter(RecyclerItemAdapter adapter) {
        horizontalList.setAdapter(adapter);
    }

    @Override
    public RollPagerView getBannerView() {
        return bannerPager;
    }

    /**
     * Page hints appear only when there are two or more banner entries; a count of 0 or 1 hides
     * them.
     */
    @Override
    public void setActivityCount(int size) {
        if (size > 1) {
            bannerHint.setVisibility(View.VISIBLE);
        }
        else {
            bannerHint.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the quick-entry list on each call instead of keeping it in a field.
     */
    @Override
    public void setQuickEntryAdapter(RecyclerItemAdapter adapter) {
        ((RecyclerView) viewFinder.findView(R.id.a0j)).setAdapter(adapter);
    }

    @Override
    public void setGuideVisible(boolean visible) {
        viewFinder.findView(R.id.a0m).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the two ids registered in initData are handled; any other id falls through and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.j9:
                ((IndexPresenter) getPresenter()).openWebTarget();
                break;
            case R.id.ir:
                ((IndexPresenter) getPresenter()).onMarketSelected(-1);
                break;
        }
    }
}
