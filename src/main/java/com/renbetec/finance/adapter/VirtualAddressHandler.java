/*
 * Binds one saved virtual address row. What it does depends on two things: the address level and
 * whether the list is being used to pick an address. For a "default" address, tapping a84 opens a
 * confirmation dialog, and confirming calls the OnDeleteClickListener carried by the address
 * itself. For any other address, the row shows an icon, and tapping a84 opens
 * ETHDeleteVirtualAddressActivity for result with code 202. In pick mode, a84 is hidden and a tap
 * on the whole row returns the address as JSON with RESULT_OK, then finishes the screen. The click
 * handlers cast the item's context to Activity, so the list must be hosted directly in an
 * Activity.
 */
package com.renbetec.finance.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renbetec.R;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.ui.ETHDeleteVirtualAddressActivity;
import com.renbetec.view.DialogUtils;

public class VirtualAddressHandler implements RecyclerItemHandler<VirtualAddressInfo> {
    @Override
    public int getLayoutId() {
        return R.layout.er;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, final int position, final VirtualAddressInfo data, ViewGroup parent) {
        ViewFinder viewFinder = holder.getHelper();
        final Context mContext = holder.itemView.getContext();
        TextView addressTv = (TextView) viewFinder.findView(R.id.a82);
        TextView addressName = (TextView) viewFinder.findView(R.id.a83);
        TextView address = (TextView) viewFinder.findView(R.id.a84);
        if ("default".equals(data.getLevel())) {
            addressTv.setText(data.getAddress());
            // The leading icon is cleared explicitly, because a reused holder may still carry the
            // icon set for a non-default address.
            addressTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showTwoButtonDialog(mContext, "",
                            mContext.getString(R.string.zj), mContext.getString(R.string.sz),
                            mContext.getString(R.string.t0), new DialogUtils.DialogClickListener() {
                                @Override
                                public void onNagetiveBtnClick(DialogInterface dailog, int which) {
                                    dailog.dismiss();
                                }

                                @Override
                                public void onPositiveBtnClick(DialogInterface dailog, int which) {
                                    if (null != data.getOnDeleteClickListener()) {
                                        data.getOnDeleteClickListener().onDeleteClick(data);
                                    }
                                }

                            });
                }
            });
        } else {
            addressTv.setText(data.getAddress());
            addressTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.a5v), null, null, null);
            address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ETHDeleteVirtualAddressActivity.class);
                    // The address id is sent under "select_withdraw_address_id". The result comes
                    // back to the hosting Activity's onActivityResult with request code 202.
                    intent.putExtra("select_withdraw_address_id", data.getId());
                    ((Activity) mContext).startActivityForResult(intent, 202);
                }
            });
        }

        addressName.setText(data.getAlias());
        if (data.getIsSelect()) {
            address.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The whole VirtualAddressInfo is serialized with fastjson under
                    // "select_withdraw_address", so the caller must parse it back into the same
                    // type.
                    intent.putExtra("select_withdraw_address", JSON.toJSONString(data));
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();
                }
            });
        } else {
            address.setVisibility(View.VISIBLE);
            // The row listener is removed so that a holder reused from a pick-mode row does not
            // still return a result and finish the Activity.
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Called with the address to delete, only after the user confirms the dialog for a "default"
     * level address.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(VirtualAddressInfo addressInfo);
    }
}
