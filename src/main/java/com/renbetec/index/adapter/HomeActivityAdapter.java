package com.renbetec.index.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.image.ImageLoaderManager;
import com.renbetec.entity.HomeActivityEntity;

/**
 * <p>
 * desc: 首页广告适配器
 * </p>
 *
 */
public class HomeActivityAdapter implements View.OnClickListener, RecyclerItemHandler<HomeActivityEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.ax;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, HomeActivityEntity item, ViewGroup parent) {
        ImageLoaderManager.getInstance().displayImage(holder.getHelper().getImageView(R.id.jh), item.getImg());
        holder.getHelper().getTextView(R.id.ji).setText(item.getTitle());
        holder.getHelper().getTextView(R.id.jj).setText(item.getDescribe());
        // The item rides on the row's tag so this single listener serves every row; onClick reads
        // it back from the same key.
        holder.itemView.setTag(R.id.m, item);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Relies on bindView having set the tag on this view; without it the cast yields null and
        // getUrl fails.
        HomeActivityEntity entity = (HomeActivityEntity) v.getTag(R.id.m);
        WebViewActivity.openUrl(v.getContext(), entity.getUrl(),
                entity.getTitle(), v.getContext().getString(R.string.ih), false);
    }

}
