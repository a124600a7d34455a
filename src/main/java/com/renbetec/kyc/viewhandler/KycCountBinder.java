/*
 * Binds a KycCountItem row by inserting its index into a format string resource and showing the
 * result in one text view.
 */
package com.renbetec.kyc.viewhandler;

import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.kyc.bean.KycCountItem;

public class KycCountBinder implements RecyclerItemHandler<KycCountItem> {

    @Override
    public int getLayoutId() {
        return R.layout.eo;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, KycCountItem item, ViewGroup parent) {
        // The index is turned into a String first, so the resource's placeholder must accept a
        // string; index 3 fills it with "3".
        String text = String.format(holder.itemView.getResources().getString(R.string.js), "" + item.getIndex());
        TextView tv = (TextView) holder.getHelper().findView(R.id.a7m);
        tv.setText(text);
    }

}
