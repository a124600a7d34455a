/*
 * Renders plan orders in a RecyclerView with one row type, showing buy or sell, creation time,
 * status, trigger and order prices, amount, coin icons for the current SymbolConfig symbol and the
 * trigger condition. PlanOrderViewHolder.onUpdateViews casts each item and hands it to bindData,
 * which resets the cancel button before styling it by status. A status 0 row's cancel button
 * passes its order to the OnCancelListener and records a statistic labeled with source.
 */
package com.renbetec.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.common.adapter.BaseListAdapter;
import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.statistics.StatisticsConstants;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsTracker;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.StatusTextProvider;
import com.renbetec.view.rv.BaseRcvViewHolder;

public class PlanOrderAdapter extends BaseListAdapter<PlanOrderEntity> {

    /**
     * May be null; cancel taps then do nothing and no statistic is sent.
     */
    private OnCancelListener cancelListener;

    private Context context;
    /**
     * Used only as the label of the cancel-click statistic.
     */
    private String source;

    public PlanOrderAdapter(Context context, OnCancelListener listener, String source) {
        this.context = context;
        this.cancelListener = listener;
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports 1000, the only type buildViewHolder accepts; any other value
        // would throw IllegalArgumentException there.
        return 1000;
    }

    public PlanOrderViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1000) {
            return new PlanOrderViewHolder(parent);
        } else {
            throw new IllegalArgumentException("viewtype error");
        }
    }


    /**
     * An inner class, so each holder reads the enclosing adapter's context, cancelListener and
     * source.
     */
    class PlanOrderViewHolder extends BaseRcvViewHolder {
        TextView tradeTypeView;
        TextView timeView;
        TextView statusView;
        TextView cancelButton;
        TextView triggerPriceView;
        TextView orderPriceView;
        TextView triggerIconView;
        TextView amountView;
        TextView amountIconView;
        TextView conditionView;
        View dividerView;

        @Override
        public void onUpdateViews(Object item, int position) {
            PlanOrderEntity planOrder = (PlanOrderEntity) item;
            bindData(planOrder, position);
        }

        public PlanOrderViewHolder(ViewGroup parent) {
            super(R.layout.eu, parent);
        }

        @Override
        public void onBindViews() {
            tradeTypeView = (TextView) itemView.findViewById(R.id.oi);
            timeView = (TextView) itemView.findViewById(R.id.oj);
            statusView = (TextView) itemView.findViewById(R.id.a8b);
            cancelButton = (TextView) itemView.findViewById(R.id.a85);
            triggerPriceView = (TextView) itemView.findViewById(R.id.op);
            orderPriceView = (TextView) itemView.findViewById(R.id.a8d);
            triggerIconView = (TextView) itemView.findViewById(R.id.a8c);
            amountView = (TextView) itemView.findViewById(R.id.os);
            amountIconView = (TextView) itemView.findViewById(R.id.oq);
            conditionView = (TextView) itemView.findViewById(R.id.on);
            dividerView = itemView.findViewById(R.id.a31);
        }

        @Override
        public void onSetViews() {

        }

        public void bindData(final PlanOrderEntity order, int position) {

            // Icons come from the globally selected symbol, not from the order: the base icon goes
            // beside the amount and the alt icon beside the trigger price.
            int baseIcon = ExchangeCodesRepository.getCoinIcon(SymbolConfig.getInstance().getSymbol(), true);
            int quoteIcon = ExchangeCodesRepository.getCoinIconAlt(SymbolConfig.getInstance().getSymbol(), true);

            // trade_type is compared as text: "1" and "2" set the label and color, and any other
            // value leaves the view as it was.
            if (String.valueOf(order.getTrade_type()).equals("1")) {
                tradeTypeView.setText(R.string.sr);
                tradeTypeView.setTextColor(context.getResources().getColor(R.color.f_));
            } else if (String.valueOf(order.getTrade_type()).equals("2")) {
                tradeTypeView.setText(R.string.rx);
                tradeTypeView.setTextColor(context.getResources().getColor(R.color.df));
            }

            // Only the first row hides its divider.
            if (position == 0) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

            // created is scaled by 1000 before formatting, so it is treated as seconds; 1500000000
            // becomes 1500000000000 milliseconds.
            long time = Long.valueOf(order.getCreated()) * 1000;
            String date_time = CommonUtils.formatMonthDayMinute(time);
            timeView.setText(date_time);

            statusView.setText(StatusTextProvider.getStatusText(context, order.getStatus()));
            // Holders are recycled, so text, background, listener and status color left by an
            // earlier status 0 order are cleared first; only rows whose status is 0 get a cancel
            // button back.
            cancelButton.setText("");
            cancelButton.setBackgroundResource(0);
            cancelButton.setOnClickListener(null);
            statusView.setTextColor(context.getResources().getColor(R.color.e3));

            // Status 0 shows the cancel button, 1 or 2 recolors the status with f1, 9 with fo, and
            // any other status keeps the default e3.
            if (order.getStatus() == 0) {
                cancelButton.setText(context.getResources().getString(R.string.t1));
                if (String.valueOf(order.getTrade_type()).equals("1")) {
                    cancelButton.setBackgroundResource(R.drawable.bu);
                    cancelButton.setTextColor(context.getResources().getColor(R.color.f_));
                } else if (String.valueOf(order.getTrade_type()).equals("2")) {
                    cancelButton.setBackgroundResource(R.drawable.bu);
                    cancelButton.setTextColor(context.getResources().getColor(R.color.f_));
                }
                // The listener captures this order, so a tap cancels the order that was bound when
                // the listener was set.
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The statistic is sent only after a listener has received the cancel.
                        if (cancelListener != null) {
                            cancelListener.onCancel(order);
                            StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_TRADE_CANCELORDER_CLICK, StatisticsConstants.typeKey, source);
                        }
                    }
                });

            } else if (order.getStatus() == 1 || order.getStatus() == 2) {
                statusView.setTextColor(context.getResources().getColor(R.color.f1));
            } else if (order.getStatus() == 9) {
                statusView.setTextColor(context.getResources().getColor(R.color.fo));
            }

            triggerPriceView.setText(order.getTrigger_price());
            orderPriceView.setText(order.getOrder_price());

            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            Drawable drawable = context.getResources().getDrawable(quoteIcon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            triggerIconView.setCompoundDrawables(null, null, drawable, null);

            amountView.setText(order.getOrder_amount());

            Drawable baseIconDrawable = context.getResources().getDrawable(baseIcon);
            baseIconDrawable.setBounds(0, 0, baseIconDrawable.getMinimumWidth(), baseIconDrawable.getMinimumHeight());
            amountIconView.setCompoundDrawables(null, null, baseIconDrawable, null);

            // order_type picks the prefix (0 gives uz, 1 gives a8_) and trigger_type the sign (0
            // gives ≤, 1 gives ≥); order_type 1 with trigger_type 0 shows the a8_ text followed by
            // "≤", and other combinations leave the view unchanged.
            if (order.getOrder_type() == 0) {
                if (order.getTrigger_type() == 0) {
                    conditionView.setText(context.getString(R.string.uz) + "≤");
                } else if (order.getTrigger_type() == 1) {
                    conditionView.setText(context.getString(R.string.uz) + "≥");
                }
            } else if (order.getOrder_type() == 1) {
                if (order.getTrigger_type() == 0) {
                    conditionView.setText(context.getString(R.string.a8_) + "≤");
                } else if (order.getTrigger_type() == 1) {
                    conditionView.setText(context.getString(R.string.a8_) + "≥");
                }
            }

        }
    }

    /**
     * Receives the order whose cancel button was tapped.
     */
    public interface OnCancelListener {
        void onCancel(PlanOrderEntity order);
    }
}
