/*
 * Fills one finance record row with the record's last update time, a status label, its amount and
 * its destination address. The states "confirmed" and "orphan-confirmed" get one status label, and
 * every other state gets a second one. The recycler inflates the layout from getLayoutId, then
 * calls bindView each time a holder is reused.
 */
package com.renbetec.finance.adapter;

import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NumberUtils;

public class FinanceRecordAddressHandler implements RecyclerItemHandler<FinanceRecordItem> {
    @Override
    public int getLayoutId() {
        return R.layout.ej;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, FinanceRecordItem data, ViewGroup parent) {
        ViewFinder viewFinder = holder.getHelper();
        viewFinder.findTextView(R.id.a7b).setText(CommonUtils.formatMonthDayMinute(data.getUpdatedAt()));
        // The literal is compared first, so a null state does not throw. A null state falls to the
        // d8 label.
        if ("confirmed".equals(data.getState()) || "orphan-confirmed".equals(data.getState())) {
            viewFinder.findTextView(R.id.a7c).setText(R.string.d9);
        } else {
            viewFinder.findTextView(R.id.a7c).setText(R.string.d8);
        }
        // The amount is formatted with 4 as the second argument. FinanceRecordTypeHandler passes
        // 2.
        viewFinder.findTextView(R.id.a7d).setText(NumberUtils.formatNumberString(data.getAmount(), 4));
        viewFinder.findTextView(R.id.a7e).setText(data.getToAddress());
    }

}
