package com.renbetec.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.index.model.IndexItem;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * desc: 首页行情适配器
 * </p>
 *
 */
public class MarketItemAdapter implements View.OnClickListener, RecyclerItemHandler<IndexItem> {

    /**
     * Filled once on first bind and shared by all rows; keys are the Float.compare results used
     * below.
     */
    private Map<Integer, Drawable> drawableMap = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.eg;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, IndexItem item, ViewGroup parent) {
        final Context context = holder.itemView.getContext();
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(R.id.m, item);


        // Only the three seeded symbols get a label; any other symbol sets the view to an empty
        // string.
        String text = "";
        int color;
        final String symbol = item.getName();
        if ("btccny".equals(symbol)) {
            text = String.format(context.getString(R.string.j4),
                    context.getString(R.string.za), context.getString(R.string.f7));
        } else if ("ethcny".equals(symbol)) {
            text = String.format(context.getString(R.string.j4),
                    context.getString(R.string.zb), context.getString(R.string.f7));
        } else if ("ltccny".equals(symbol)) {
            text = String.format(context.getString(R.string.j4),
                    context.getString(R.string.zc), context.getString(R.string.f7));
        }
        holder.getHelper().getTextView(R.id.a6w).setText(text);

        int compareRet = Float.compare(item.getMaxValue(), item.getMinValue());
        // Loaded with the first bound row's context; every later bind reuses these same Drawable
        // instances.
        if (drawableMap.size() == 0) {
            drawableMap.put(1, ContextCompat.getDrawable(context, R.drawable.tq));
            drawableMap.put(0, ContextCompat.getDrawable(context, R.drawable.gu));
            drawableMap.put(-1, ContextCompat.getDrawable(context, R.drawable.tp));
        }

        if (compareRet > 0) {
            color = ContextCompat.getColor(context, R.color.fm);
        } else if (compareRet == 0) {
            color = ContextCompat.getColor(context, R.color.k1);
        } else {
            color = ContextCompat.getColor(context, R.color.hm);
        }
        TextView priceText = holder.getHelper().getTextView(R.id.a6x);
        priceText.setTextColor(color);
        // The lookup relies on Float.compare returning exactly -1, 0 or 1; any other key would
        // give null and no icon.
        priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableMap.get(compareRet), null);

        // A negative price, as in the -1 placeholders the presenter seeds, shows "--" in the
        // price and change fields.
        holder.getHelper().getTextView(R.id.a6y).setText("--");
        holder.getHelper().getTextView(R.id.a6z).setText("--");
        if (Float.compare(item.getMaxValue(), 0) < 0) {
            priceText.setText("--");
        } else {
            priceText.setText(CommonUtils.formatFloat(item.getMaxValue(), 2));
            // Change is measured against the step value, e.g. max 105 and step 100 give "+5.00"
            // and "+5.00%".
            float value = item.getMaxValue() - item.getStep();
            // Returning here skips the change and percent text, so those two views keep the "--"
            // set above.
            if (item.getMinValue() <= 0) {
                return;
            }
            holder.getHelper().getTextView(R.id.a6y).setText(String.format("%+.2f", value));
            holder.getHelper().getTextView(R.id.a6z).setText(String.format("%+.2f%%", value * 100 / item.getStep()));

        }

    }

    @Override
    public void onClick(View v) {
        IndexItem item = (IndexItem) v.getTag(R.id.m);
        String symbolId = item.getName();
        ExchangeCodes codes = ExchangeCodesRepository.getInstance().findCode(symbolId);
        if (codes != null) {
            Intent intent = new Intent(v.getContext(), MarketInfoActivity.class);
            intent.putExtra("market_title", codes.getName());
            intent.putExtra("symbolId", codes.getCode());
            intent.putExtra("url", codes.getSlowQuodation());
            intent.putExtra("fasturl", codes.getFastQuotation());
            intent.putExtra("is_future", codes.isFutures() ? 1 : 0);
            v.getContext().startActivity(intent);
        }
    }
}
