/*
 * Supplies pages of "cny" legal deposit and withdraw records, 10 per request, in the "next"
 * direction. fetchPage sends no "from". fetchNextPage adds the last item's id as "from", so it
 * continues after that record. Both pass through stringStatusTransformer to yield the item list,
 * and getKeySelector maps each item to its id.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.api.FinanceApi;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.pagelist.PageListController;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

class FinanceRecordPagingSource implements PageListController.DataSource<FinanceRecordItem> {

    final FinanceRecordListPresenter presenter;

    FinanceRecordPagingSource(FinanceRecordListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Observable<List<FinanceRecordItem>> fetchPage() {
        Map<String, Object> params = ParamsBuilder.create()
                .put("currency", "cny")
                .put("size", 10)
                .put("types", "withdraw-legal,deposit-legal")
                .put("direct", "next")
                .build();
        return ApiClient.getService(FinanceApi.class)
                .queryFinances(params)
                .compose(ApiClient.<List<FinanceRecordItem>>stringStatusTransformer());
    }

    @Override
    public Observable<List<FinanceRecordItem>> fetchNextPage(FinanceRecordItem lastItem) {
        Map<String, Object> params = ParamsBuilder.create()
                .put("currency", "cny")
                .put("size", 10)
                .put("types", "withdraw-legal,deposit-legal")
                .put("direct", "next")
                .put("from", lastItem.getId())
                .build();
        return ApiClient.getService(FinanceApi.class)
                .queryFinances(params)
                .compose(ApiClient.<List<FinanceRecordItem>>stringStatusTransformer());
    }

    @Override
    public Func1<? super FinanceRecordItem, ? extends Long> getKeySelector() {
        // A new selector instance is returned on each call.
        return new Func1<FinanceRecordItem, Long>() {
            @Override
            public Long call(FinanceRecordItem financeRecordItem) {
                return financeRecordItem.getId();
            }
        };
    }
}
