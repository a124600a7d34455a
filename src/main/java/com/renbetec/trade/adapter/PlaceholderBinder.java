/*
 * Supplies the fixed layout for DividerItem rows; binding does nothing because the layout has no
 * per-item data.
 */
package com.renbetec.trade.adapter;

import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.list.ListItemHandler;
import com.renbetec.baselib.viewhandler.list.ListItemViewHolder;
import com.renbetec.trade.bean.DividerItem;

public class PlaceholderBinder implements ListItemHandler<DividerItem> {

	@Override
	public int getLayoutId() {
		return R.layout.ew;
	}

	@Override
	public void bindView(ListItemViewHolder holder, int position, DividerItem item, ViewGroup parent) {
		// static layout, nothing to bind
	}
}
