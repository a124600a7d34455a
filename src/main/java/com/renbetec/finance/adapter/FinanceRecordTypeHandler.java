/*
 * Binds a legal-currency transfer record row: two labels whose texts swap with the record type,
 * the amount, and the update time to the minute. The layout holds four text views, and all of them
 * are set on each bind.
 */
package com.renbetec.finance.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NumberUtils;

public class FinanceRecordTypeHandler implements RecyclerItemHandler<FinanceRecordItem> {
    @Override
    public int getLayoutId() {
        return R.layout.eh;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, FinanceRecordItem data, ViewGroup parent) {
        ViewFinder viewFinder = holder.getHelper();
        TextView popupMenu = (TextView) viewFinder.findView(R.id.a70);
        TextView tipsView = (TextView) viewFinder.findView(R.id.a71);
        TextView amountText = (TextView) viewFinder.findView(R.id.a72);
        TextView withdrawTime = (TextView) viewFinder.findView(R.id.a73);
        // A "withdraw-legal" record puts gv in a70 and lo in a71. Any other type, including null,
        // gets the reverse.
        if ("withdraw-legal".equals(data.getType())) {
            popupMenu.setText(R.string.gv);
            tipsView.setText(R.string.lo);
        } else {
            popupMenu.setText(R.string.lo);
            tipsView.setText(R.string.gv);
        }
        // This passes 2 to formatNumberString, while the record handlers for virtual currency pass
        // 4.
        amountText.setText(NumberUtils.formatNumberString(data.getAmount(), 2));
        withdrawTime.setText(CommonUtils.formatDateMinute(data.getUpdatedAt()));
    }
}
