/*
 * Binds one fund transfer record row: a date and time from the record's timestamp, a direction
 * label, and an amount and type label chosen by currency code. Each call sets every text view, so
 * recycled rows carry nothing over.
 */
package com.renbetec.account.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.entity.FundTransferRecords;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.utils.CommonUtils;

/**
 * 资金划转记录列表项
 */
public class FundTransferRecordsAdapter implements RecyclerItemHandler<FundTransferRecords> {
    @Override
    public int getLayoutId() {
        return R.layout.ek;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, FundTransferRecords data, ViewGroup parent) {
        ViewFinder finder = holder.getHelper();

        TextView fundxfeDate = (TextView) finder.findView(R.id.a73);
        TextView fundxfeTime = (TextView) finder.findView(R.id.a7f);
        TextView fundxfeDirection = (TextView) finder.findView(R.id.a7g);
        TextView fundxfeAmount = (TextView) finder.findView(R.id.a72);
        TextView fundxfeType = (TextView) finder.findView(R.id.a7h);


        // getDatetime is treated as seconds and scaled to milliseconds, so 1,000 seconds becomes
        // 1,000,000 ms for the formatters. The long literal keeps the multiplication in long
        // arithmetic.
        fundxfeDate.setText(CommonUtils.formatDate(data.getDatetime() * 1000L));
        fundxfeTime.setText(CommonUtils.formatTime(data.getDatetime() * 1000L));
        // A direction of 1 picks one label, and every other value, including 0 or negatives, picks
        // the other.
        if (data.getDirection() == 1) {
            fundxfeDirection.setText(R.string.ht);
        } else {
            fundxfeDirection.setText(R.string.hy);
        }
        // Codes 12 and 14 each get their own amount prefix and type label, and any other code
        // falls to the last branch. The amount is appended to the prefix as is, with no number
        // formatting.
        if (data.getCurrency() == 12) {

            fundxfeType.setText(R.string.pa);
            fundxfeAmount.setText(holder.itemView.getContext().getString(R.string.f7) + data.getAmount());

        } else if (data.getCurrency() == 14) {

            fundxfeAmount.setText(holder.itemView.getContext().getString(R.string.cx) + data.getAmount());
            fundxfeType.setText(R.string.dd);
        } else {

            fundxfeAmount.setText(holder.itemView.getContext().getString(R.string.kf) + data.getAmount());
            fundxfeType.setText(R.string.l5);
        }
    }
}
