/*
 * Binds a finance record row: a status label chosen from the record's state, an error line shown
 * only for rejected records, and a clickable view shown only while the record awaits review. A tap
 * on that view posts the row's record on the default EventBus.
 * ETHFinanceRecordPresenter.cancelWithDraw subscribes to FinanceRecordItem and cancels the
 * withdrawal when it receives it. All rows share this handler as their click listener, and the
 * record travels with the clicked view as a tag.
 */
package com.renbetec.finance.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NumberUtils;

public class FinanceRecordDetailHandler implements View.OnClickListener, RecyclerItemHandler<FinanceRecordItem> {
    @Override
    public int getLayoutId() {
        return R.layout.f0;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, FinanceRecordItem data, ViewGroup parent) {
        ViewFinder viewFinder = holder.getHelper();
        viewFinder.findTextView(R.id.a8q).setText(CommonUtils.formatMonthDayMinute(data.getUpdatedAt()));
        // Both optional views are hidden before the switch so that a reused holder does not keep
        // the previous row's visibility. The switch then shows only what this row's state needs.
        viewFinder.findTextView(R.id.a8r).setVisibility(View.GONE);
        viewFinder.findTextView(R.id.a8t).setVisibility(View.GONE);
        // The record is attached to the clickable view under R.id.m. The single shared listener
        // has no other way to know which row was tapped, and onClick reads this tag back.
        viewFinder.findTextView(R.id.a8r).setTag(R.id.m, data);
        viewFinder.findTextView(R.id.a8r).setOnClickListener(this);
        // A missing state is switched on as an empty one. A state not listed clears the status
        // text left by whichever row last used this holder.
        switch (data.getState() == null ? "" : data.getState()) {
            case "confirmed":
                viewFinder.findTextView(R.id.a8s).setText(R.string.d9);
                break;
            case "canceled":
            case "repealed":
                viewFinder.findTextView(R.id.a8s).setText(R.string.wf);
                break;
            case "pass":
            case "pre-transfer":
                viewFinder.findTextView(R.id.a8s).setText(R.string.wh);
                break;
            // Only a rejected record shows a8t. Its text is the R.string.ej format string filled
            // with the record's error message.
            case "reject":
                viewFinder.findTextView(R.id.a8s).setText(R.string.cc);
                viewFinder.findTextView(R.id.a8t).setVisibility(View.VISIBLE);
                viewFinder.findTextView(R.id.a8t).setText(
                        String.format(holder.itemView.getResources().getString(R.string.ej), data.getErrorMsg()));
                break;
            case "wallet-transfer":
            case "confirm-error":
                viewFinder.findTextView(R.id.a8s).setText(R.string.a3g);
                break;
            case "wallet-reject":
                viewFinder.findTextView(R.id.a8s).setText(R.string.a3f);
                break;
            // These three review states are the only ones that make a8r visible. Only a tap on a8r
            // can post the record for cancelling.
            case "submitted":
            case "re-submitted":
            case "reexamine":
                viewFinder.findTextView(R.id.a8s).setText(R.string.m_);
                viewFinder.findTextView(R.id.a8r).setVisibility(View.VISIBLE);
                break;
            default:
                viewFinder.findTextView(R.id.a8s).setText("");
                break;
        }
        viewFinder.findTextView(R.id.a8u).setText(NumberUtils.formatNumberString(data.getAmount(), 4));
        viewFinder.findTextView(R.id.a8v).setText(data.getToAddress());
    }

    @Override
    public void onClick(View v) {
        // This reads the record stored in bindView. Posting it on the default bus reaches any
        // registered subscriber of FinanceRecordItem, such as
        // ETHFinanceRecordPresenter.cancelWithDraw.
        FinanceRecordItem recordItem = (FinanceRecordItem) v.getTag(R.id.m);
        org.greenrobot.eventbus.EventBus.getDefault().post(recordItem);
    }
}
