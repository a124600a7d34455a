/*
 * Inflates a row layout once and stores itself on the row view under the item_holder tag, so a
 * recycled row returns its existing holder and ViewFinder instead of being inflated again.
 */
package com.renbetec.baselib.viewhandler.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.baselib.R;
import com.renbetec.baselib.task.ViewFinder;

public class ListItemViewHolder {

    private View itemView;
    private ViewFinder viewHelper;

    private ListItemViewHolder(Context context, ViewGroup root, int layoutId) {
        // Passing root with attachToRoot false gives the row the parent's layout params without
        // adding it, leaving ListView to attach it.
        itemView = LayoutInflater.from(context).inflate(layoutId, root, false);
        viewHelper = new ViewFinder(itemView);
        itemView.setTag(R.id.item_holder, this);
    }

    public View getItemView() {
        return itemView;
    }

    public ViewFinder getViewHelper() {
        return viewHelper;
    }

    /**
     * A non-null view must have been created by this class, or the tag lookup returns null;
     * layoutId is ignored on reuse.
     */
    public static ListItemViewHolder getOrCreate(Context context, View view, ViewGroup root, int layoutId) {
        if (view == null) {
            return new ListItemViewHolder(context, root, layoutId);
        } else {
            return (ListItemViewHolder) view.getTag(R.id.item_holder);
        }
    }
}
