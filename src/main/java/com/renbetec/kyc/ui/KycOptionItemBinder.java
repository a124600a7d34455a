/*
 * Binds KycCheckedItem rows in a recycler list and turns row taps into EventBus events. bindView
 * stores the item as the row's tag and enables the row only when the item is checked; onClick
 * reads the tag back and posts a KycIdItem with the item's index on the default bus.
 */
package com.renbetec.kyc.ui;

import android.view.View;
import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.kyc.bean.KycCheckedItem;
import com.renbetec.kyc.bean.KycIdItem;

import org.greenrobot.eventbus.EventBus;

public class KycOptionItemBinder implements View.OnClickListener, RecyclerItemHandler<KycCheckedItem> {

    @Override
    public int getLayoutId() {
        return R.layout.em;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, KycCheckedItem data, ViewGroup parent) {
        KycCheckedItem checkedItem = data;
        holder.itemView.setTag(R.id.m, checkedItem);
        holder.itemView.setOnClickListener(this);
        // A disabled row gets no clicks, so only checked items can post an event.
        holder.itemView.setEnabled(checkedItem.isChecked());
    }

    @Override
    public void onClick(View view) {
        KycCheckedItem kycCheckedItem = (KycCheckedItem) view.getTag(R.id.m);
        EventBus.getDefault().post(new KycIdItem(kycCheckedItem.getIndex()));
    }
}
