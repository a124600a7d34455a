package com.renbetec.baselib.viewhandler.recycler;

import com.renbetec.baselib.viewhandler.ViewHandler;

/**
 * this is a {@link com.renbetec.baselib.viewhandler.ViewHandler} that designed for RecyclerView.Adapter
 */
public interface RecyclerItemHandler<T> extends ViewHandler<RecyclerItemViewHolder, T> {
}
