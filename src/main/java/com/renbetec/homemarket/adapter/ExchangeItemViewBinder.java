/*
 * Binds one market row: trend-dependent text colors, icon and background, the volume with a pair
 * icon, the name, the change rate, and two price fields whose prefixes depend on the currency.
 * State passes between calls only through the R.id.m tag on the row view. bindView sets that tag
 * to the row's exchange codes or clears it, and onClick reads it to start MarketInfoActivity. Rows
 * whose codes have isHuobi equal to 1 show the trade name and a change rate, and only they react
 * to a tap.
 */
package com.renbetec.homemarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.entity.Exchange;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.bean.ExchangeItemBean;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.DensityUtil;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.MarketUtils;
import com.renbetec.utils.ViewAnimations;

public class ExchangeItemViewBinder implements View.OnClickListener,
        RecyclerItemHandler<ExchangeItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.ei;
    }

    @Override
    public void bindView(RecyclerItemViewHolder viewHolder, int position, ExchangeItemBean itemData, ViewGroup parentView) {
        Context context = viewHolder.itemView.getContext();
        ViewFinder finder = viewHolder.getHelper();
        ImageView statusImage = (ImageView) finder.findView(R.id.a76);
        TextView title = (TextView) finder.findView(R.id.i6);
        TextView volTextView = (TextView) finder.findView(R.id.a75);
        TextView priceTxt = (TextView) finder.findView(R.id.a77);
        final TextView boardPrice = (TextView) finder.findView(R.id.a7_);
        TextView rate = (TextView) finder.findView(R.id.a79);
        View itemBackground = finder.findView(R.id.a74);

        int trend = itemData.getTrend();
        Exchange exchange = itemData.getExchange();
        ExchangeCodes exchangeCodes = itemData.getExchangeCodes();
        String change = "";
        // A row without exchange codes gets no texts, so a recycled view keeps the texts of the
        // row it showed before, but not its tag or listener.
        if (exchangeCodes != null) {
            // These starting values equal the trend-3 branch; the switch below overwrites both in
            // every case.
            int colorText = ContextCompat.getColor(context, R.color.b6);
            int iconRes = R.drawable.x9;

            // Trends 1 and 3 have their own colors and icons; every other value, including 2,
            // takes the default branch, e.g. trend 2 gives color a and icon x_.
            switch (trend) {
                case 1:
                    colorText = ContextCompat.getColor(context, R.color.b);
                    iconRes = R.drawable.xa;
                    break;
                case 3:
                    iconRes = R.drawable.x9;
                    colorText = ContextCompat.getColor(context, R.color.b6);
                    break;
                default:
                    colorText = ContextCompat.getColor(context, R.color.a);
                    iconRes = R.drawable.x_;
                    break;
            }

            priceTxt.setTextColor(colorText);
            boardPrice.setTextColor(colorText);
            rate.setTextColor(colorText);
            statusImage.setImageResource(iconRes);

            // Here trend 2 gets its own case: trends 1 and 2 set a drawable and pass it to
            // ViewAnimations.fadeOut, while all other trends reset the b5 background and cancel
            // any animation still running on a recycled view.
            switch (trend) {
                case 1:
                    itemBackground.setBackgroundResource(R.drawable.a5q);
                    ViewAnimations.fadeOut(itemBackground);
                    break;
                case 2:
                    itemBackground.setBackgroundResource(R.drawable.a5p);
                    ViewAnimations.fadeOut(itemBackground);
                    break;
                case 3:
                    itemBackground.setBackgroundResource(R.color.b5);
                    ViewAnimations.cancelAnimation(itemBackground);
                    break;
                default:
                    itemBackground.setBackgroundResource(R.color.b5);
                    ViewAnimations.cancelAnimation(itemBackground);
                    break;
            }

            // exchange must be non-null whenever exchangeCodes is, since it is read here without a
            // check; the amount is formatted with no decimals into the a7j pattern.
            String amountTmp = viewHolder.itemView.getResources().getString(R.string.a7j);
            String amount = CommonUtils.formatNumberString(exchange.getAmount(), 0);
            volTextView.setText(String.format(amountTmp, amount));
            if (MarketSymbols.isBtcPair(itemData.getSymbol())) {
                volTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sp, 0, 0, 0);
            } else if (MarketSymbols.isLtcPair(itemData.getSymbol())) {
                volTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t9, 0, 0, 0);
            } else if (MarketSymbols.isEthCnyMarket(itemData.getSymbol())) {
                volTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t6, 0, 0, 0);
            }
            // Both branches set every padding and the rate's visibility, so a recycled view never
            // keeps the other layout; INVISIBLE hides the rate but keeps its space.
            if (exchangeCodes.getIsHuobi() == 1) {
                title.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.f_));
                title.setText(exchangeCodes.getTradeName());
                rate.setVisibility(View.VISIBLE);
                boardPrice.setPadding(0, 0, DensityUtil.dpToPx(viewHolder.itemView.getContext(), 10f), 0);
                rate.setPadding(0, 0, DensityUtil.dpToPx(viewHolder.itemView.getContext(), 12f), 0);
                rate.setText(MarketUtils.formatChangePercent(exchange.getCprice(), exchange.getOprice()));
            } else {
                title.setTextColor(ContextCompat.getColor(context, R.color.b6));
                title.setText(exchangeCodes.getName());
                rate.setText(change);
                rate.setPadding(0, 0, 0, 0);
                rate.setVisibility(View.INVISIBLE);
                boardPrice.setPadding(0, 0, DensityUtil.dpToPx(viewHolder.itemView.getContext(), 12f), 0);
            }
            // The two prefixes swap with the currency: for cny, priceTxt gets f7 before cprice and
            // boardPrice gets a2q before cprice2, and for any other currency priceTxt gets a2q and
            // boardPrice gets f7.
            if ("cny".equals(exchangeCodes.getCurrency())) {
                String tradePriceTmp1 = CommonUtils.formatNumberString(exchange.getCprice(), 2);
                String t = viewHolder.itemView.getContext().getResources().getString(R.string.f7);
                priceTxt.setText(t + tradePriceTmp1);
                CharSequence resources = viewHolder.itemView.getContext().getResources().getString(R.string.a2q);
                // cprice2 must parse as a float, otherwise Float.valueOf throws during binding;
                // the value is shown with two decimals.
                float f = Float.valueOf(exchange.getCprice2());
                String s = CommonUtils.formatFloat(f, 2);
                boardPrice.setText(resources + s);
            } else {
                CharSequence resources = viewHolder.itemView.getContext().getResources().getString(R.string.f7);
                String s = CommonUtils.formatFloat(Float.valueOf(exchange.getCprice2()),
                        2);
                boardPrice.setText(resources + s);
                String tradePriceTmp1 = CommonUtils.formatNumberString(
                        exchange.getCprice(), 2);
                CharSequence resources1 = viewHolder.itemView.getContext().getResources().getString(R.string.a2q);
                priceTxt.setText(resources1 + tradePriceTmp1);
            }
            // onClick reads this tag, so it must hold the codes of the row now shown.
            viewHolder.itemView.setTag(R.id.m, exchangeCodes);
            viewHolder.itemView.setOnClickListener(this);
        } else {
            // Clearing both stops a recycled view from opening the detail screen of the row it
            // showed before.
            viewHolder.itemView.setTag(R.id.m, null);
            viewHolder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public void onClick(View v) {
        ExchangeCodes item = (ExchangeCodes) v.getTag(R.id.m);
        // Same rule as CardViewBinder: only rows with a code and isHuobi 1 start
        // MarketInfoActivity, passing name and code plus the slow and fast quotation values under
        // url and fasturl.
        if (item != null && item.getCode() != null && item.getIsHuobi() == 1) {
            Intent intent =
                    new Intent(v.getContext(), MarketInfoActivity.class);
            intent.putExtra("market_title", item.getName());
            intent.putExtra("symbolId", item.getCode());
            intent.putExtra("url", item.getSlowQuodation());
            intent.putExtra("fasturl", item.getFastQuotation());
            String symbolId = item.getCode();
            ExchangeCodes exchangeCodes = ExchangeCodesRepository.getInstance().findCode(symbolId);
            // The futures flag is looked up in ExchangeCodesRepository by the same code and is 0
            // when no entry exists.
            intent.putExtra("is_future", exchangeCodes != null && exchangeCodes.isFutures() ? 1 : 0);
            v.getContext().startActivity(intent);
        }
    }

}
