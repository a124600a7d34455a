package com.renbetec.view.rv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Inflates its row layout, then lets the subclass find its views (onBindViews) and set listeners
 * (onSetViews); BaseListAdapter binds each item through onUpdateViews.
 */
public abstract class BaseRcvViewHolder extends RecyclerView.ViewHolder {

    public BaseRcvViewHolder(int layoutId, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        onBindViews();
        onSetViews();
    }

    public abstract void onBindViews();

    public abstract void onSetViews();

    public abstract void onUpdateViews(Object item, int position);
}
