/*
 * Shows a refreshable list of ETH finance records, either deposits or withdrawals, chosen by the
 * boolean intent extra "type". attach reads that mode, builds a PageListController with page size
 * 10 whose data source queries records with the same filters, and starts the first refresh. It
 * then registers on the default EventBus. When it receives a FinanceRecordItem, such as one posted
 * by a row tap in FinanceRecordDetailHandler, cancelWithDraw cancels that withdrawal and refreshes
 * the list. onDestroy unregisters from the bus.
 */
package com.renbetec.finance.presenter;

import android.content.Intent;
import android.support.annotation.Keep;

import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.finance.api.FinanceApi;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.pagelist.PageListController;
import com.renbetec.utils.RxUtils;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ETHFinanceRecordPresenter extends ActivityPresenter<ETHFinanceRecordPresenter.RecordView> {
    private PageListController<FinanceRecordItem> listHelper;
    boolean isDeposit;



    @Override
    public void attach(BaseCoreActivity activity, RecordView recordView) {
        super.attach(activity, recordView);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // An intent without the extra defaults to deposit mode. A null intent leaves isDeposit
            // at its field default, false.
            isDeposit = intent.getBooleanExtra("type", true);
        }
        getView().showDepositMode(isDeposit);
        // Load-more is turned off, and the page size matches the "size" of 10 sent by the data
        // source.
        listHelper = new PageListController.Builder<FinanceRecordItem>()
                .setLoadMoreEnabled(false)
                .setRefreshEnabled(true)
                .setPageSize(10)
                .setView(recordView)
                .setDataSource(listCallback)
                .build();
        listHelper.refresh();
        // Must stay paired with the unregister call in onDestroy, otherwise events would still
        // reach this presenter after the screen is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * This signature lets it serve as the success callback passed to LoadingSubscriber.create. The
     * signal argument is ignored.
     */
    void refresh(Object signal){
        this.listHelper.refresh();
    }


    private PageListController.DataSource<FinanceRecordItem> listCallback = new PageListController.DataSource<FinanceRecordItem>() {
        @Override
        public Observable<List<FinanceRecordItem>> fetchPage() {
            // The record type is read from isDeposit at fetch time, so the query follows the mode
            // set in attach.
            Map<String, Object> params = ParamsBuilder.create()
                    .put("currency", "eth")
                    .put("size", 10)
                    .put("types", isDeposit ? "deposit-virtual" : "withdraw-virtual")
                    .put("direct", "next")
                    .build();
            return ApiClient.getService(FinanceApi.class).queryFinances(params).compose(ApiClient.stringStatusTransformer());
        }

        @Override
        public Observable<List<FinanceRecordItem>> fetchNextPage(FinanceRecordItem item) {
            // Same query as fetchPage, plus "from" set to the id of the record the controller
            // passes in.
            Map<String, Object> params = ParamsBuilder.create()
                    .put("currency", "eth")
                    .put("size", 10)
                    .put("types", isDeposit ? "deposit-virtual" : "withdraw-virtual")
                    .put("direct", "next")
                    .put("from", item.getId())
                    .build();
            return ApiClient.getService(FinanceApi.class).queryFinances(params).compose(ApiClient.stringStatusTransformer());
        }

        @Override
        public Func1<? super FinanceRecordItem, ? extends Long> getKeySelector() {
            // Records are identified by getId, the same id sent as "from" in fetchNextPage.
            return item -> item.getId();
        }
    };

    /**
     * With no thread mode given, EventBus runs this on the posting thread. The cancel request uses
     * the record's transaction id, not its record id, and a successful cancel refreshes the list.
     */
    @Keep
    @org.greenrobot.eventbus.Subscribe
    public void cancelWithDraw(FinanceRecordItem item) {
        ApiClient.getService(FinanceApi.class).cancelWithdraw(item.getTransactionId())
                .compose(ApiClient.stringStatusTransformer())
                .compose(RxUtils.bindToLifecycleIo(this.getView()))
                .subscribe(LoadingSubscriber.create(this.getView(), this::refresh));
    }

    public interface RecordView extends PageListController.PageView {
        void showDepositMode(boolean isDeposit);
    }
}
