/*
 * Binds one row of the order history and opens the order detail screen when an actionable row is
 * tapped. bindView picks labels and colors from the order type, fills price, amount and total
 * fields in coin or currency units depending on order_type and type, and asks resolveAction
 * whether the row links to details. The click handler logs an analytics event, reads the order
 * back from the view tag and starts TradeOrderHistoryDetailActivity with the order and the
 * selected market's codes.
 */
package com.renbetec.trade.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.statistics.StatisticsConstants;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsTracker;
import com.renbetec.trade.bean.TradeOrderHistory;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.trade.ui.TradeOrderHistoryDetailActivity;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NumberUtils;

public class TradeOrderBinder implements View.OnClickListener, RecyclerItemHandler<TradeOrderHistory> {

    @Override
    public int getLayoutId() {
        return R.layout.g6;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, TradeOrderHistory msg, ViewGroup parent) {
        // unit is the coin icon and currencyUnit the alternate icon, both from the row's own
        // symbolId; later branches reassign some of these icons.
        int unit = ExchangeCodesRepository.getCoinIcon(msg.getSymbolId(), true);
        int currencyUnit = ExchangeCodesRepository.getCoinIconAlt(msg.getSymbolId(), true);

        ViewFinder finder = holder.getHelper();
        TextView type = finder.findView(R.id.oi);
        ImageView orderIcon = finder.findView(R.id.oh);
        TextView time = finder.findView(R.id.oj);
        TextView price = finder.findView(R.id.op);
        ImageView amountUnit = finder.findView(R.id.oo);
        TextView amount = finder.findView(R.id.os);
        ImageView amountUnitAlt = finder.findView(R.id.or);
        TextView amountLabel = finder.findView(R.id.oq);
        TextView avg_price = finder.findView(R.id.ab_);
        ImageView avgPriceUnit = finder.findView(R.id.ab9);
        TextView order_total = finder.findView(R.id.a87);
        ImageView orderTotalUnit = finder.findView(R.id.a88);
        TextView order_total_label = finder.findView(R.id.ab6);
        LinearLayout action = finder.findView(R.id.ab4);
        TextView text_note = finder.findView(R.id.ab5);
        ImageButton cancel_order = finder.findView(R.id.om);

        amountUnit.setBackgroundResource(currencyUnit);
        amountUnitAlt.setBackgroundResource(unit);
        avgPriceUnit.setBackgroundResource(currencyUnit);
        // Cleared on every bind so a recycled row only becomes tappable again when resolveAction
        // returns non-zero.
        action.setOnClickListener(null);

        // Type 1 or 3 gets label sm and color f_, type 2 or 4 gets rs and df, and the note text
        // takes the same color; other values leave both as the reused view had them.
        String contentType = String.valueOf(msg.getType());
        if (contentType.equals("1") || contentType.equals("3")) {
            type.setText(R.string.sm);
            type.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.f_));
            text_note.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.f_));
        } else if (contentType.equals("2") || contentType.equals("4")) {
            type.setText(R.string.rs);
            type.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.df));
            text_note.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.df));
        }
        final int drawableEdge = ExchangeCodesRepository.getTrendIcon(holder.itemView.getContext(), contentType);
        orderIcon.setBackgroundResource(drawableEdge);
        // order_time is in seconds; the long multiplication gives milliseconds without int
        // overflow.
        time.setText(CommonUtils.formatMonthDayMinute(msg.getOrder_time() * 1000L));

        // When order_type is "1" the price field shows the fixed x6 text; type 1 or 3 then shows
        // order_tprice and tprice in currency units, type 2 or 4 shows order_amount and tamount in
        // coin units. Any other order_type shows the order price and coin-unit amounts whatever
        // the type.
        if ("1".equals(msg.getOrder_type())) {
            price.setText(R.string.x6);
            if (contentType.equals("1") || contentType.equals("3")) {
                amountLabel.setText(R.string.vf);
                amount.setText(msg.getOrder_tprice());
                amountUnitAlt.setBackgroundResource(currencyUnit);
                order_total_label.setText(R.string.vg);
                order_total.setText(msg.getTprice());
                orderTotalUnit.setBackgroundResource(currencyUnit);
            } else if (contentType.equals("2") || contentType.equals("4")) {
                amountLabel.setText(R.string.v_);
                amount.setText(msg.getOrder_amount());
                amountUnitAlt.setBackgroundResource(unit);
                order_total_label.setText(R.string.vb);
                order_total.setText(msg.getTamount());
                orderTotalUnit.setBackgroundResource(unit);
            }
        } else {
            price.setText(msg.getOrder_price());
            amountLabel.setText(R.string.v_);
            amount.setText(msg.getOrder_amount());
            amountUnitAlt.setBackgroundResource(unit);
            order_total_label.setText(R.string.vb);
            order_total.setText(msg.getTamount());
            orderTotalUnit.setBackgroundResource(unit);
        }
        // Set here, then replaced with the wk text, together with the total, when the row has no
        // action.
        avg_price.setText(msg.getAprice());
        // action_type 0 hides the cancel button and leaves the row without a listener; 1 and 2
        // show it, make the row tappable and tag it with the order, differing only in the note
        // text.
        final int action_type = resolveAction(msg);
        if (action_type == 0) {
            text_note.setText(R.string.t2);
            cancel_order.setVisibility(View.GONE);
            avg_price.setText(R.string.wk);
            order_total.setText(R.string.wk);
        } else {
            cancel_order.setVisibility(View.VISIBLE);
            action.setOnClickListener(this);
            // The tag carries the order to onClick, which has no other way to tell which row was
            // tapped.
            action.setTag(R.id.m, msg);
            if (action_type == 1) {
                text_note.setText(R.string.t5);
            } else {
                text_note.setText(R.string.t6);
            }
        }
    }

    @Override
    public void onClick(View v) {
        //订单详情事件
        StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_TRADE_ORDERDETAIL_CLICK, StatisticsConstants.typeKey,
                StatisticsConstants.orderDetail);
        // The event is logged before this lookup, so it is recorded even when the tag is empty and
        // nothing opens.
        TradeOrderHistory item = (TradeOrderHistory) v.getTag(R.id.m);
        String coinType = "";
        String currencyType = "";
        if (item != null) {
            // Coin and currency codes come from the selected symbol, not the tapped order, and
            // stay empty strings when no exchange codes are loaded.
            if (SymbolConfig.getInstance().getExchangeCodes() != null) {
                coinType = String.valueOf(SymbolConfig.getInstance().getExchangeCodes().getCoinType());
                currencyType = String.valueOf(SymbolConfig.getInstance().getExchangeCodes().getCurrencyType());
            }
            String symbol = String.valueOf(SymbolConfig.getInstance().getSymbol());
            Intent intent = new Intent(v.getContext(), TradeOrderHistoryDetailActivity.class);
            String type = String.valueOf(item.getType());
            String id = item.getId();
            // The detail activity receives the order id and type both as separate extras and
            // inside the whole order under item.
            intent.putExtra("coin_type", coinType);
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            intent.putExtra("market", currencyType);
            intent.putExtra("item", item);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * 0: no detail link; 1 and 2: the row opens the detail page, each with its own note text.
     */
    public int resolveAction(TradeOrderHistory history) {
        // status is compared as a string: "3" returns 2 when tamount parses above zero and 0
        // otherwise, "2" returns 1, and a null order or any other status returns 0. For example
        // status 3 with tamount "0.5" gives 2, with "0" gives 0.
        if (history != null) {
            final String status = String.valueOf(history.getStatus());
            if (status.equals("3")) {
                final float tamount = NumberUtils.parseFloat(history.getTamount());
                return tamount > 0 ? 2 : 0;
            } else if (status.equals("2")) {
                return 1;
            }
        }
        return 0;
    }
}
