/*
 * Runs a paged RecyclerView list over a DataSource, with pull-to-refresh and load-more. fetchData
 * loads the first page. Load-more asks for the page after the last item and merges it with the
 * current items, dropping duplicates by the source's key. Both paths publish one upstream call to
 * two observers: loadMoreObserver sets hasMore from the page size, and refreshObserver replaces
 * the shared items list, notifies the adapter and switches the loading layout. The constructor
 * sets up the pull layout, then the adapter, then the retry button.
 */
package com.renbetec.pagelist;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.LoadingView;
import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.Preconditions;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.RxUtils;
import com.renbetec.view.PtrCustomHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrLoadMoreFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.ConnectableObservable;

/**
 * 页面上的列表
 */

public class PageListController<T extends ViewHandlerNameProvider> {


    private PtrCustomHeader header;

    /**
     * 分页View
     */
    public static interface PageView extends LoadingView {
        RecyclerView getRecyclerView();

        PtrClassicFrameLayout getPtrLayout();
    }

    /**
     * fetchNextPage receives the last current item, or null when the list is empty. getKeySelector
     * gives the key used to drop duplicates when pages are merged.
     */
    public static interface DataSource<T extends ViewHandlerNameProvider> {
        Observable<List<T>> fetchPage();

        Observable<List<T>> fetchNextPage(T bottomData);

        Func1<? super T, ? extends Long> getKeySelector();

    }

    private PageView pageView;
    DataSource<T> dataSource;
    private int pageSize;
    boolean loadMoreEnabled;
    boolean refreshEnabled;

    private RecyclerView recyclerView;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place rather than replaced.
     */
    List<T> items;
    private RecyclerItemAdapter<T> adapter;

    /**
     * Set by loadMoreObserver after each page. While it is true, a load-more gesture only adds the
     * footer and ends without fetching.
     */
    boolean hasMore = false;

    public static class Builder<T extends ViewHandlerNameProvider> {
        private PageView view;
        private DataSource<T> dataSource;
        private int pageSize;
        private boolean loadMoreEnabled;
        private boolean refreshEnabled;

        public Builder setView(PageView view) {
            this.view = view;
            return this;
        }

        public Builder setDataSource(DataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder setLoadMoreEnabled(boolean loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
            return this;
        }

        public Builder setRefreshEnabled(boolean refreshEnabled) {
            this.refreshEnabled = refreshEnabled;
            return this;
        }

        /**
         * Rejects a missing view, a missing data source, and a page size of zero or less.
         */
        public PageListController<T> build() {
            Preconditions.checkArgument(view != null);
            Preconditions.checkArgument(dataSource != null);
            Preconditions.checkArgument(pageSize > 0);
            return new PageListController<>(this);
        }
    }

    public PageListController(Builder<T> builder) {
        pageView = builder.view;
        dataSource = builder.dataSource;
        pageSize = builder.pageSize;
        loadMoreEnabled = builder.loadMoreEnabled;
        refreshEnabled = builder.refreshEnabled;
        initPtr();
        initRecycler();
        bindRetry();
    }

    private void bindRetry() {
        pageView.getLoadingLayout().setOnRetryClickListener(RetryClickListener.create(this));
    }
    /**
     * Reached through RetryClickListener; shows the loading state, then refetches the first page.
     */
    void onRetryClick(View v) {
        pageView.getLoadingLayout().showLoading();
        fetchData();
    }

    private void initRecycler() {
        recyclerView = pageView.getRecyclerView();
        items = new ArrayList<>();
        adapter = new RecyclerItemAdapter<>(items);
        recyclerView.setAdapter(adapter);
    }

    private void initPtr() {
        // The layout from the view must actually be a PtrLoadMoreFrameLayout, or this cast throws
        // ClassCastException.
        ptrLayout = (PtrLoadMoreFrameLayout) pageView.getPtrLayout();
        ptrLayout.setResistance(2.0f);
        ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrLayout.setDurationToClose(200);
        ptrLayout.setDurationToCloseHeader(1000);
        ptrLayout.setPullToRefresh(false);
        ptrLayout.setKeepHeaderWhenRefresh(true);
        ptrLayout.disableWhenHorizontalMove(true);

        header = new PtrCustomHeader(ptrLayout.getContext());

        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setHeaderView(header);
        // The header tracks its last update time against this controller;
        // refreshObserver.onCompleted also sets the shown refresh time.
        header.setLastUpdateTimeRelateObject(this);

        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is gated by refreshEnabled, which refreshObserver resets after every
                // load from the number of items shown.
                return refreshEnabled && super.checkCanDoLoadMore(frame, content, header);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                // Refresh is gated by loadMoreEnabled as given to the builder.
                return loadMoreEnabled && super.checkCanDoRefresh(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // When hasMore is true, the footer TextView is built once and reused afterwards,
                // and the gesture completes without a request.
                if (hasMore) {
                    if (footerView == null) {
                        footerView = new TextView(ptrLayout.getContext());
                        final int FOOTER_TEXT_PADDING = DisplayUtils.dpToPx(20.0f);
                        footerView.setTextSize(12);
                        footerView.setTextColor(footerView.getResources().getColor(R.color.eg));
                        footerView.setPadding(0, FOOTER_TEXT_PADDING, 0, FOOTER_TEXT_PADDING);
                        footerView.setText(R.string.mj);
                        footerView.setGravity(Gravity.CENTER);
                        ptrLayout.setFooterView(footerView);
                    }
                    frame.refreshComplete();
                } else {
                    // The next page is requested after the last item, or with null when the list
                    // is empty. It is published so the two subscriptions below share a single
                    // request.
                    ConnectableObservable<List<T>> nextPageObservable = dataSource.fetchNextPage(items.size() > 0 ? items.get(items.size() - 1) : null)
                            .compose(RxUtils.<List<T>>bindToLifecycleIo(pageView)).publish();

                    // This subscription only updates hasMore, counting the raw page before
                    // duplicates are removed.
                    nextPageObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(loadMoreObserver);

                    // The current items and the new page are flattened, deduplicated by key and
                    // collected into one list. For example, keys 1, 2, 3 plus a page with 3, 4
                    // yield 1, 2, 3, 4, which refreshObserver then shows.
                    Observable.merge(Observable.just(items), nextPageObservable)
                            .flatMap(FlatListFunc.instance())
                            .distinct(dataSource.getKeySelector())
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(refreshObserver);
                    // Connecting last ensures both subscribers are attached before the request
                    // emits; connecting earlier could lose the page for one of them.
                    nextPageObservable.connect();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads only the first page, and refreshObserver replaces all items with
                // it.
                fetchData();
            }
        });
    }
    TextView footerView;
    PtrLoadMoreFrameLayout ptrLayout;

    Observer<List<T>> loadMoreObserver = new Observer<List<T>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<T> ts) {
                // For example, pageSize 20 with a 12-item page gives true, and a full 20-item page
                // gives false.
                hasMore = pageSize > ts.size();
            }
        };
    Observer<List<T>> refreshObserver = new Observer<List<T>>() {
            @Override
            public void onCompleted() {
                // Ends the pull animation and stamps the header with the current month-day time;
                // also reached from onError.
                ptrLayout.refreshComplete();
                String refreshTime = CommonUtils.formatMonthDayTime(CommonUtils.currentTimeMillis());
                header.setRefreshTime(refreshTime);
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug("enter");
                // With items already shown, a failure is only toasted, using the API message when
                // it is non-empty. With no items, the error layout replaces the list.
                if (items != null && items.size() > 0) {
                    if (e instanceof APIStatusErrorException) {
                        if (TextUtils.isEmpty(((APIStatusErrorException) e).getErrMsg())) {
                            CommonUtils.showToastResource(recyclerView.getContext(), R.string.q0);
                        } else {
                            CommonUtils.showToast(recyclerView.getContext(), ((APIStatusErrorException) e).getErrMsg());
                        }
                    } else {
                        CommonUtils.showToastResource(recyclerView.getContext(), R.string.q0);
                    }
                } else {
                    pageView.getLoadingLayout().showError();
                }
                Logger.error(e);
                // Rx does not call onCompleted after an error, so it is called here to close the
                // pull indicator.
                onCompleted();
            }

            @Override
            public void onNext(List<T> items) {
                // Gate read by checkCanDoLoadMore: 7 or more items give true, and 6 or fewer give
                // false.
                refreshEnabled = items.size() > 6;
                Logger.debug("enter");
                // Clearing before addAll keeps the adapter's list instance. The parameter shadows
                // the field, hence the qualified name.
                PageListController.this.items.clear();
                PageListController.this.items.addAll(items);
                adapter.notifyDataSetChanged();
                if (items == null || items.isEmpty()) {
                    pageView.getLoadingLayout().showEmpty();
                } else {
                    pageView.getLoadingLayout().showContent();
                }
            }
        };

    /**
     * 获取数据
     */
    final void fetchData() {
        // Published so loadMoreObserver and refreshObserver share one upstream call; connect
        // follows both subscriptions so neither misses the result.
        ConnectableObservable<List<T>> fetchPage = dataSource.fetchPage()
                .compose(RxUtils.bindToLifecycleIo(pageView))
                .publish();
        fetchPage.subscribe(loadMoreObserver);
        fetchPage.subscribe(refreshObserver);
        fetchPage.connect();
    }

    public void refresh() {
        // Public entry point: shows the loading layout, then loads the first page, the same steps
        // as a retry.
        pageView.getLoadingLayout().showLoading();
        fetchData();
    }
}
