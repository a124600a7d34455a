/*
 * ViewHolder that wraps its item view in a ViewFinder, built once per holder and handed out
 * through getHelper.
 */
package com.renbetec.baselib.viewhandler.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.baselib.task.ViewFinder;

public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {

    private ViewFinder helper;

    public RecyclerItemViewHolder(View itemView) {
        super(itemView);
        helper = new ViewFinder(itemView);
    }

    public ViewFinder getHelper() {
        return helper;
    }

    public static RecyclerItemViewHolder create(ViewGroup parent, int layoutId) {
        // Inflates with parent and attachToRoot false, so the item gets the RecyclerView's layout
        // params while RecyclerView adds it itself.
        return new RecyclerItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
