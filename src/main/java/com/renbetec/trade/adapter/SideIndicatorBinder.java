/*
 * Binds one percentage choice in a selector: text color and icon depend on both selection and
 * night color mode, and the percent is shown through formatDouble with two places or as "--" when
 * it is zero.
 */
package com.renbetec.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.list.ListItemHandler;
import com.renbetec.baselib.viewhandler.list.ListItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.trade.bean.AmountSelectItem;
import com.renbetec.utils.CommonUtils;

public class SideIndicatorBinder implements ListItemHandler<AmountSelectItem> {

	@Override
	public int getLayoutId() {
		return R.layout.ez;
	}

	@Override
	public void bindView(ListItemViewHolder holder, int position, AmountSelectItem item, ViewGroup parent) {
		ViewFinder helper = holder.getViewHelper();
		ImageView icon = helper.findView(R.id.a8o);
		TextView slideCount = helper.findView(R.id.a8n);

		final Context context = parent.getContext();
		// Color mode 1 is treated as night; every other value uses the day resources.
		final boolean nightMode = ExchangeCodesRepository.getColorMode(context) == 1;

		// Night and day swap the two colors: selected uses fm at night and hm by day, unselected
		// the reverse.
		if (item.isSelected()) {
			int colorInt = ContextCompat.getColor(context, nightMode ? R.color.fm : R.color.hm);
			slideCount.setTextColor(colorInt);
			icon.setImageResource(nightMode ? R.drawable.kw : R.drawable.sl);
		} else {
			int colorInt = ContextCompat.getColor(context, nightMode ? R.color.hm : R.color.fm);
			slideCount.setTextColor(colorInt);
			icon.setImageResource(nightMode ? R.drawable.ku : R.drawable.si);
		}

		// Double.compare treats -0.0 as different from 0.0, so only a positive zero shows "--";
		// -0.0 and NaN go through formatDouble.
		if (Double.compare(item.getPercent(), 0D) == 0) {
			slideCount.setText("--");
		} else {
			slideCount.setText(CommonUtils.formatDouble(item.getPercent(), 2));
		}
	}
}
