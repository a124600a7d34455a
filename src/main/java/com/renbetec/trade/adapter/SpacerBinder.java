/*
 * Supplies the fixed layout for HeaderItem rows; nothing is bound because the layout is the same
 * for every item.
 */
package com.renbetec.trade.adapter;

import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.list.ListItemHandler;
import com.renbetec.baselib.viewhandler.list.ListItemViewHolder;
import com.renbetec.trade.bean.HeaderItem;

public class SpacerBinder implements ListItemHandler<HeaderItem> {

	@Override
	public int getLayoutId() {
		return R.layout.ex;
	}

	@Override
	public void bindView(ListItemViewHolder holder, int position, HeaderItem item, ViewGroup parent) {
		// static layout, nothing to bind
	}
}
