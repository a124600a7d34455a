/*
 * Binds each ActionInfo row in a recycler list and handles taps on it. bindView loads the image
 * and sets the title. Only when the image URL is non-empty does it store the item as the row's tag
 * and register this adapter as the click listener. onClick reads that tag back, so a row without
 * an image has no listener and never reaches onClick. A tap whose URL equals the leverage scheme
 * string opens LeverCouponActivity, and any other URL opens in WebViewActivity.
 */
package com.renbetec.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.activity.LeverCouponActivity;
import com.renbetec.account.entity.ActionInfo;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.image.ImageLoaderManager;

public class ActionInfoAdapter implements View.OnClickListener, RecyclerItemHandler<ActionInfo> {
    @Override
    public int getLayoutId() {
        return R.layout.e1;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, ActionInfo data, ViewGroup parent) {
        Context context = holder.itemView.getContext();
        TextView textTitle = holder.getHelper().findTextView(R.id.a38);
        // The image load runs even when the URL is empty, so such rows show the placeholder
        // drawable.
        ImageLoaderManager.getInstance().displayImage(holder.getHelper().findImageView(R.id.a37), data.getImg(), R.drawable.x2);
        if (!TextUtils.isEmpty(data.getImg())) {
            holder.itemView.setTag(R.id.m, data);
            holder.itemView.setOnClickListener(this);
            textTitle.setTextColor(ContextCompat.getColor(context, R.color.e3));
        } else {
            // Rows are reused, so the tag, listener and colour are all reset here; otherwise a
            // recycled row would keep a previous item's click target.
            holder.itemView.setTag(R.id.m, null);
            holder.itemView.setOnClickListener(null);
            textTitle.setTextColor(ContextCompat.getColor(context, R.color.eh));
        }
        textTitle.setText(data.getAdName());
    }

    @Override
    public void onClick(View view) {
        ActionInfo adWrapper = (ActionInfo) view.getTag(R.id.m);
        {
            // Calling equals on the constant means a null URL does not throw here; it takes the
            // web view branch instead.
            if ("huobiapp://?action=leverage".equals(adWrapper.getUrl())) {
                Intent intent = new Intent(view.getContext(), LeverCouponActivity.class);
                view.getContext().startActivity(intent);
            } else {
                WebViewActivity.openUrl(view.getContext(), adWrapper.getUrl(), "", view.getResources().getString(R.string.ih), true);

            }
        }

    }
}
