package com.renbetec.baselib.viewhandler.list;

import com.renbetec.baselib.viewhandler.ViewHandler;

/**
 * this is a {@link com.renbetec.baselib.viewhandler.ViewHandler} that designed for ListView.BaseAdapter
 */
public interface ListItemHandler<T> extends ViewHandler<ListItemViewHolder, T> {
}
