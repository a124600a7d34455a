/*
 * Binds a MenuItem row: a top icon and title text, plus an optional image below them. A kind of -1
 * marks a row that has no icon and no image.
 */
package com.renbetec.account.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.entity.MenuItem;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;

/**
 * 每项都带一个图标的列表适配器
 */
public class IconItemAdapter implements RecyclerItemHandler<MenuItem> {
    @Override
    public int getLayoutId() {
        return R.layout.e0;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, MenuItem data, ViewGroup parent) {
        TextView textTitle = holder.getHelper().findTextView(R.id.a35);

        ImageView botImage = (ImageView) holder.getHelper().findView(R.id.a36);
        if (data.getKind() != -1) {
            // Only the top slot gets a drawable, and a getDrawableRes of 0 leaves it empty.
            textTitle.setCompoundDrawablesWithIntrinsicBounds(0, data.getDrawableRes(), 0, 0);
            holder.getHelper().findTextView(R.id.a35).setText(data.getTitle());
            // An imageRes of 0 means there is no image, so the view is set to GONE and takes no
            // space.
            if (data.getImageRes() != 0) {
                botImage.setImageResource(data.getImageRes());
                botImage.setVisibility(View.VISIBLE);
            } else {
                botImage.setVisibility(View.GONE);
            }
        } else {
            textTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.getHelper().findView(R.id.a36).setVisibility(View.GONE);
        }
        // This is set on every bind, so a null listener from the item also clears any listener
        // left by an earlier item on a reused row.
        holder.itemView.setOnClickListener(data.getClickListener());
    }
}
