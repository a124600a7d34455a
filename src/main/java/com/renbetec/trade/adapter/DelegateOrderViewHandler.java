/*
 * Binds one pending order entity to a row view for both recycler-style and list-style holders.
 * bindView sets the type label and status colors from the order's type code and formats the order
 * time. It shows price and order amount, computes the unfilled remainder with BigDecimal, and sets
 * coin icons from the configured symbol. Clicks on the status view go to the entity's own
 * DelegateClickListener when it has one. The class keeps no fields, so every view is looked up and
 * rewritten on each bind.
 */
package com.renbetec.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.ViewHandler;
import com.renbetec.baselib.viewhandler.list.ListItemViewHolder;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NumberUtils;

import java.math.BigDecimal;

/**
 * 委托订单列表的条目
 */

public class DelegateOrderViewHandler implements ViewHandler<Object, DelegateOrderEntity> {

    /**
     * Layout whose child views bindView later looks up by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.es;
    }

    /**
     * holder arrives as Object, so its concrete type decides where the view finder and Context
     * come from; the recycler holder takes Context from its item view, the list holder from
     * parent.
     */
    @Override
    public void bindView(Object holder, int position, final DelegateOrderEntity data, ViewGroup parent) {
        ViewFinder helper;
        Context context;
        if (holder instanceof RecyclerItemViewHolder) {
            helper = ((RecyclerItemViewHolder) holder).getHelper();
            context = ((RecyclerItemViewHolder) holder).itemView.getContext();
        } else if (holder instanceof ListItemViewHolder) {
            helper = ((ListItemViewHolder) holder).getViewHelper();
            context = parent.getContext();
        } else {
            // Any other holder type is logged and the method returns, so the row's views keep
            // whatever they showed before.
            Logger.error("shoud not be here");
            return;
        }

        // Views are looked up on every bind rather than cached in the holder.
        TextView mOrderType =(TextView) helper.findView(R.id.oi);
        TextView mOrderTime = (TextView) helper.findView(R.id.oj);
        TextView mOrderStatus = (TextView) helper.findView(R.id.a85);
        TextView mOrderPrice = (TextView) helper.findView(R.id.op);
        TextView mOrderNum = (TextView) helper.findView(R.id.a87);
        TextView mOrderRemain = (TextView) helper.findView(R.id.os);

        ImageView mCurrency = (ImageView) helper.findView(R.id.or);
        ImageView mCurrency2 = (ImageView) helper.findView(R.id.a88);
        ImageView mCurrency3 = (ImageView) helper.findView(R.id.oo);

        String type = data.getType();
        // Both icons come from the symbol held by the SymbolConfig singleton, not from the order,
        // so every row shows the icons of the currently selected symbol.
        int coinIconId = ExchangeCodesRepository.getCoinIcon(
                SymbolConfig.getInstance().getSymbol(),true);
        int coinIconId2 = ExchangeCodesRepository.getCoinIconAlt(
                SymbolConfig.getInstance().getSymbol(),true);

        // Only type "1" or "3" takes the first label, color and status background; any other
        // value, null included, takes the second set, since "1".equals(null) is false.
        if ("1".equals(type) || "3".equals(type)) {
            mOrderType.setText(R.string.sm);
            mOrderType.setTextColor(ContextCompat.getColor(context, R.color.f_));
            mOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.f_));
            mOrderStatus.setBackgroundResource(R.drawable.bu);
        } else {
            mOrderType.setText(R.string.rs);
            mOrderType.setTextColor(ContextCompat.getColor(context, R.color.df));
            mOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.df));
            mOrderStatus.setBackgroundResource(R.drawable.nz);
        }
        // order_time is in seconds and is scaled to milliseconds, e.g. 1500000000 becomes
        // 1500000000000. An empty or null time clears the view's text. A non-numeric
        // value throws NumberFormatException.
        if (!TextUtils.isEmpty(data.getOrder_time())){
            String deal = CommonUtils.formatMonthDayMinute(Long.parseLong(data.getOrder_time()) * 1000L);
            mOrderTime.setText(deal);
        } else {
            mOrderTime.setText("");
        }
        String order_amount = data.getOrder_amount();
        String processed_amount = data.getProcessed_amount();
        BigDecimal orderAmountValue = NumberUtils.parseBigDecimal(order_amount);
        BigDecimal processedAmountValue = NumberUtils.parseBigDecimal(processed_amount);
        mCurrency.setBackgroundResource(coinIconId);
        mCurrency2.setBackgroundResource(coinIconId);
        mOrderPrice.setText(data.getOrder_price());
        // Remaining amount is order_amount minus processed_amount in BigDecimal, so 10 and 2.5
        // give 7.5 with no float rounding; the order amount itself is shown as the raw string.
        BigDecimal subtract = orderAmountValue.subtract(processedAmountValue);
        mOrderNum.setText(order_amount);
        mOrderRemain.setText(subtract.toString());
        mCurrency3.setBackgroundResource(coinIconId2);

        // The listener is cleared when there is no delegate, so a reused row view cannot fire the
        // listener bound for an earlier row.
        if (data.getDelegate() != null) {
            mOrderStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.getDelegate().onDelegateClick(data);
                }
            });
        } else {
            mOrderStatus.setOnClickListener(null);
        }
    }

    /**
     * 点击委托条目按钮时的回调
     */
    public interface DelegateClickListener{
        /**
         * Receives the same entity object that was bound to the row.
         */
        void onDelegateClick(DelegateOrderEntity order);
    }
}
