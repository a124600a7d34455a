/*
 * Pages fund transfer records from the server into one list shown by a recycler adapter. attach
 * sets a default range from a week ago to now, shows it as a date span, binds the adapter and
 * loads the first page. Each later loadRecords call either replaces the list or extends it at the
 * front or back, sending the id of the edge record as base_id. The range and filter setters only
 * store values, so loadRecords must be called afterwards to fetch with them.
 */
package com.renbetec.account.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.renbetec.account.entity.FundTransferRecords;
import com.renbetec.account.entity.FundTransferRecordsResponse;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LoadingView;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FundTransferRecordsPresenter extends ActivityPresenter<FundTransferRecordsPresenter.FundTransferRecordsView> {
    /**
     * Seconds since the epoch; sent as begin_time and multiplied by 1000 only for display.
     */
    private long beginTime;
    private long endTime;
    /**
     * For direction and currency, 0 means no filter, and the parameter is then left out of the
     * request.
     */
    private int direction;
    private int currency;
    /**
     * The adapter is built on this same list, so it is changed in place and never replaced.
     */
    private List<FundTransferRecords> records = new ArrayList<>();

    private RecyclerItemAdapter<FundTransferRecords> adapter;


    public interface FundTransferRecordsView extends LoadingView {
        void showResponse(FundTransferRecordsResponse response);

        void setAdapter(RecyclerItemAdapter<FundTransferRecords> adapter);

        void finishLoading();

        TextView getTimeView();
    }

    @Override
    public void attach(BaseCoreActivity activity, FundTransferRecordsView view) {
        super.attach(activity, view);

        beginTime = CommonUtils.weekAgoSeconds();
        endTime = CommonUtils.currentTimeSeconds();
        direction = 0;
        currency = 0;

        // Times are kept in seconds, so each is multiplied by 1000 for formatting; for example
        // 1,700,000,000 s becomes 1,700,000,000,000 ms.
        getView().getTimeView().setText(CommonUtils.formatDotDate(beginTime * 1000) + "—" + CommonUtils.formatDotDate(endTime * 1000));

        adapter = new RecyclerItemAdapter<>(records);
        getView().setAdapter(adapter);

        getView().getLoadingLayout().showLoading();
        // The list is still empty here, so this first request carries no base_id.
        loadRecords(2, false);
    }

    /**
     * pageDirection 1 asks for the page before the first loaded record and inserts it at the
     * front; any other value asks after the last record and appends. reset shows the loading
     * layout, sends no base_id and clears the list on success.
     */
    public void loadRecords(final int pageDirection, final boolean reset) {

        if (reset) {
            getView().getLoadingLayout().showLoading();
        }

        PostParams.PostParamsBuilder builder = ParamsFactory.postParams();
        builder.setUrl(ApiUrls.FUND_TRANSFER_RECORDS_URL)
                .addParam("token", UserSession.getInstance().getToken())
                .addParam("begin_time", beginTime)
                .addParam("end_time", endTime)
                .addParam("page_size", 10)
                .addParam("page_direction", pageDirection);
        if (direction != 0) {
            builder.addParam("direction", direction);
        }
        if (currency != 0) {
            builder.addParam("currency", currency);
        }

        // page relative to the first or the last loaded record
        if (!reset) {
            if (pageDirection == 1) {
                // With an empty list or a null edge entry, the request goes out with no base_id.
                if (records.size() > 0 && records.get(0) != null) {
                    builder.addParam("base_id", records.get(0).getId());
                }
            } else {
                if (records.size() > 0 && records.get(records.size() - 1) != null) {
                    builder.addParam("base_id", records.get(records.size() - 1).getId());
                }
            }
        }

        NetworkClient.getInstance().request(builder.build(), FundTransferRecordsResponse.class, LifecycleResponseCallback.create(getView(), new ResponseCallback<FundTransferRecordsResponse>() {

           @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An error reports a null response to the view and leaves the list as it was.
                getView().showResponse(null);
            }

            @Override
            public void onFailure(@Nullable FundTransferRecordsResponse data) {
                super.onFailure(data);
                // A failure passes the possibly null response on and also leaves the list
                // untouched.
                getView().showResponse(data);
            }

            @Override
            public void onSuccess(@NonNull FundTransferRecordsResponse data) {
                super.onSuccess(data);

                // add data to list
                if (reset) {
                    // Clearing only on success keeps the old rows if a refresh fails.
                    records.clear();
                }
                if (pageDirection == 1) {
                    // Inserting at index 0 keeps page order: records [A,B] with page [X,Y] become
                    // [X,Y,A,B].
                    records.addAll(0, data.getList());
                } else {
                    // Appending turns [A,B] with page [X,Y] into [A,B,X,Y].
                    records.addAll(data.getList());
                }

                // notify adapter
                adapter.notifyDataSetChanged();
                getView().finishLoading();
            }
        }));
    }


    /**
     * Only stores the range in seconds; nothing reloads until loadRecords runs.
     */
    public void setTimeRange(long beginTime, long endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Passing 0 for either value clears that filter on the next load.
     */
    public void setFilter(int direction, int currency) {
        this.direction = direction;
        this.currency = currency;
    }

    /**
     * Returns the live list that the adapter shows, so a caller's changes alter the displayed
     * data.
     */
    public List<FundTransferRecords> getRecords() {
        return records;
    }
}
