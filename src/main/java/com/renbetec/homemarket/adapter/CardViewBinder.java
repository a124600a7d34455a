/*
 * Binds a list row that shows a price chart for one symbol and starts MarketInfoActivity when
 * tapped. bindView builds the chart only on a row's first bind and stores it, together with the
 * row's exchange codes, as view tags. It updates the chart on every bind, and onClick reads the
 * codes tag back to fill the detail intent.
 */
package com.renbetec.homemarket.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.bean.KlineBean;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.market.MarketInfoActivity;

public class CardViewBinder implements View.OnClickListener, RecyclerItemHandler<KlineBean> {

    @Override
    public int getLayoutId() {
        return R.layout.iy;
    }

    @Override
    public void bindView(RecyclerItemViewHolder viewHolder, int position, KlineBean itemData, ViewGroup parentView) {
        ExchangeCodes exchangeCodes = itemData.getExchangeCodes();
        PriceChart priceChart = null;

        FrameLayout container = (FrameLayout) viewHolder.itemView;
        // A recycled container already holds its chart, which is fetched from the R.id.m tag
        // instead of being rebuilt.
        boolean isCreate = container.getChildCount() == 0;
        if (isCreate) {
            priceChart = new PriceChart(container.getContext(), itemData.getSymbol());
            // The chart's height is a fifth of the screen height, e.g. 2000 px gives 400 px.
            container.addView(priceChart.getView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (DisplayUtils.getScreenHeight() * 0.2f))
            );
            container.setTag(R.id.m, priceChart);
        }

        priceChart = isCreate ? priceChart : (PriceChart) container.getTag(R.id.m);
        priceChart.updateData(itemData.getKlines(), itemData.getSymbol());

        container.setTag(R.id.n, exchangeCodes);
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ExchangeCodes item = (ExchangeCodes) v.getTag(R.id.n);
        // Only rows with a code and an isHuobi value of 1 open the detail screen; other taps do
        // nothing.
        if (item != null && item.getCode() != null && item.getIsHuobi() == 1) {
            Intent intent =
                    new Intent(v.getContext(), MarketInfoActivity.class);
            intent.putExtra("market_title", item.getName());
            intent.putExtra("symbolId", item.getCode());
            intent.putExtra("url", item.getSlowQuodation());
            intent.putExtra("fasturl", item.getFastQuotation());
            String symbolId = item.getCode();
            ExchangeCodes exchangeCodes = ExchangeCodesRepository.getInstance().findCode(symbolId);
            // The futures flag comes from the repository entry with the same code and is 0 when no
            // entry is found.
            intent.putExtra("is_future", exchangeCodes != null && exchangeCodes.isFutures() ? 1 : 0);
            v.getContext().startActivity(intent);
        }
    }
}
