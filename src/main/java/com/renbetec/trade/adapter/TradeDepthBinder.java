/*
 * Binds one price-level row: disabled items render blank and untappable, enabled ones show a
 * side-colored label, price, amount and a progress bar, and a tap hands the item to its own
 * listener.
 */
package com.renbetec.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.list.ListItemHandler;
import com.renbetec.baselib.viewhandler.list.ListItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.trade.bean.TradeFormItem;
import com.renbetec.utils.CommonUtils;

public class TradeDepthBinder implements View.OnClickListener, ListItemHandler<TradeFormItem> {

	@Override
	public void bindView(ListItemViewHolder holder, int position, TradeFormItem item, ViewGroup parent) {
		ViewFinder finder = holder.getViewHelper();

		Context context = parent.getContext();
		TextView priceTv = finder.findView(R.id.a8j);
		TextView volumeTv = finder.findView(R.id.a8k);
		TextView totalTv = finder.findView(R.id.a8l);
		ProgressBar bar = finder.findView(R.id.a8h);

		// Recycled views are cleared and lose their click listener, so a disabled row neither
		// shows old figures nor responds to taps.
		if (!item.isEnabled()) {
			volumeTv.setText("");
			priceTv.setText("");
			totalTv.setText("");
			bar.setProgress(0);
			holder.getItemView().setOnClickListener(null);
		} else {
			holder.getItemView().setOnClickListener(this);

			int textColor;
			String hint;
			// Scale 0 picks label st, color fm and bar drawable ef; any other scale picks rz, df
			// and ee. amountScale is appended to the label text.
			if (item.getScale() == 0) {
				textColor = ContextCompat.getColor(context, R.color.fm);
				hint = context.getResources().getString(R.string.st) + item.getAmountScale();
				bar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.ef));
			} else {
				hint = holder.getItemView().getResources().getString(R.string.rz) + item.getAmountScale();
				textColor = ContextCompat.getColor(context, R.color.df);
				bar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.ee));
			}
			// onClick reads the item back from this tag; only enabled rows set it, and only they
			// have a listener.
			holder.getItemView().setTag(R.id.m, item);
			volumeTv.setTextColor(textColor);
			priceTv.setText(hint);
			// The price goes into volumeTv with an exact zero shown as "--"; formatDouble gets 2
			// places for the price and 4 for the amount.
			volumeTv.setText((Double.compare(item.getPrice(), 0D) == 0 ? "--" : CommonUtils.formatDouble(item.getPrice(), 2)));
			totalTv.setText(CommonUtils.formatDouble(item.getAmount(), 4));
			bar.setProgress(item.getPriceScale());
		}
	}

	@Override
	public void onClick(View v) {
		TradeFormItem item = (TradeFormItem) v.getTag(R.id.m);
		if (item.getListener() != null) {
			item.getListener().onItemAction(item);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.ey;
	}
}
