/*
 * Builds a refresh-only paged list of finance records. The data source is made in the constructor,
 * and the controller is built at attach with page size 10, load-more off and refresh on. It is
 * then refreshed at once to fetch the first page.
 */
package com.renbetec.finance.presenter;

import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.pagelist.PageListController;

public class FinanceRecordListPresenter extends ActivityPresenter<FinanceRecordListPresenter.FinanceRecordListView> {

    private PageListController.DataSource<FinanceRecordItem> pagingSource;

    private PageListController<FinanceRecordItem> pager;

    public FinanceRecordListPresenter() {
        pagingSource = new FinanceRecordPagingSource(this);
    }

    @Override
    public void attachView(BaseCoreActivity activity, FinanceRecordListView view) {
        super.attachView(activity, view);
        pager = new PageListController.Builder<FinanceRecordItem>()
                .setLoadMoreEnabled(false)
                .setRefreshEnabled(true)
                .setPageSize(10)
                .setView(view)
                .setDataSource(pagingSource)
                .build();
        pager.refresh();
    }

    public interface FinanceRecordListView extends PageListController.PageView {
    }
}
