/*
 * Fills one plan order row: side label and color from trade_type, creation time, status text and
 * color, an action button for pending orders, prices, amount, unit icons and the trigger
 * condition. Rows are recycled, so the button's text, background, listener and the status color
 * are reset on each bind. Unit icons come from the symbol held by SymbolConfig, not from the
 * order. A tap on the button reaches the order's delegate through PlanOrderClickListener.
 */
package com.renbetec.trade.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.list.ListItemHandler;
import com.renbetec.baselib.viewhandler.list.ListItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.StatusTextProvider;

public class PlanOrderBinder implements ListItemHandler<PlanOrderEntity> {

    @Override
    public int getLayoutId() {
        return R.layout.eu;
    }

    @Override
    public void bindView(ListItemViewHolder holder, int position, PlanOrderEntity item, ViewGroup parent) {
        ViewFinder finder = holder.getViewHelper();

        Context context = parent.getContext();
        TextView typeTx = finder.findView(R.id.oi);
        TextView timeTx = finder.findView(R.id.oj);
        TextView statusBtn = finder.findView(R.id.a8b);
        TextView actionBtn = finder.findView(R.id.a85);
        TextView triggerPriceTx = finder.findView(R.id.op);
        TextView entrustPriceTx = finder.findView(R.id.a8d);
        TextView epmountTx = finder.findView(R.id.a8c);
        TextView epTotalTx = finder.findView(R.id.os);
        TextView conditionTx = finder.findView(R.id.oq);
        TextView triggerCondition = finder.findView(R.id.on);
        View lineView = finder.findView(R.id.a31);

        int epTotalUnit = ExchangeCodesRepository.getCoinIcon(SymbolConfig.getInstance().getSymbol(), true);
        int epmountUnit = ExchangeCodesRepository.getCoinIconAlt(SymbolConfig.getInstance().getSymbol(), true);
        // trade_type goes through String.valueOf, so a numeric 1 and a string "1" match alike;
        // values other than 1 and 2 leave the label as the reused view last had it.
        if (String.valueOf(item.getTrade_type()).equals("1")) {
            typeTx.setText(R.string.sr);
            typeTx.setTextColor(context.getResources().getColor(R.color.f_));
        } else if (String.valueOf(item.getTrade_type()).equals("2")) {
            typeTx.setText(R.string.rx);
            typeTx.setTextColor(context.getResources().getColor(R.color.df));
        }

        // Only the row at position 1 hides its top divider; every other position, including 0,
        // shows it.
        if (position == 1) {//隐藏头上的分割线
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        // created holds seconds and is scaled to milliseconds, e.g. 1500000000 becomes
        // 1500000000000.
        timeTx.setText(CommonUtils.formatMonthDayMinute(Long.valueOf(item.getCreated()) * 1000));
        statusBtn.setText(StatusTextProvider.getStatusText(context, item.getStatus()));
        // Reset the button and status color first so a view reused from a pending row does not
        // keep its text, background or click listener.
        actionBtn.setText("");
        actionBtn.setBackgroundResource(0);
        actionBtn.setOnClickListener(null);
        statusBtn.setTextColor(context.getResources().getColor(R.color.e3));
        if (item.getStatus() == 0) {//需要显示操作按钮
            actionBtn.setText(context.getResources().getString(R.string.t1));
            if (String.valueOf(item.getTrade_type()).equals("1")) {
                actionBtn.setBackgroundResource(R.drawable.bu);
                actionBtn.setTextColor(context.getResources().getColor(R.color.f_));
            } else if (String.valueOf(item.getTrade_type()).equals("2")) {
                actionBtn.setBackgroundResource(R.drawable.bu);
                actionBtn.setTextColor(context.getResources().getColor(R.color.f_));
            }
            // Without a delegate the button still shows its text but has no click listener.
            if (item.getDelegate() != null) {
                actionBtn.setOnClickListener(PlanOrderClickListener.create(item));
            }
        } else {
            // Status 1 or 2 uses color f1 and status 9 uses fo; any other non-zero status keeps
            // the e3 set above.
            if (item.getStatus() == 1 || item.getStatus() == 2) {
                statusBtn.setTextColor(context.getResources().getColor(R.color.f1));
            } else if (item.getStatus() == 9) {
                statusBtn.setTextColor(context.getResources().getColor(R.color.fo));
            }
        }

        triggerPriceTx.setText(item.getTrigger_price());
        entrustPriceTx.setText(item.getOrder_price());

        Drawable amountDrawable = context.getResources().getDrawable(epmountUnit);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first; otherwise the icon would have zero size.
        amountDrawable.setBounds(0, 0, amountDrawable.getMinimumWidth(), amountDrawable.getMinimumHeight());
        epmountTx.setCompoundDrawables(null, null, amountDrawable, null);
        epTotalTx.setText(item.getOrder_amount());

        Drawable totalDrawable = context.getResources().getDrawable(epTotalUnit);
        totalDrawable.setBounds(0, 0, totalDrawable.getMinimumWidth(), totalDrawable.getMinimumHeight());
        conditionTx.setCompoundDrawables(null, null, totalDrawable, null);

        // order_type picks the label (uz for 0, a8_ for 1) and trigger_type picks the sign (0
        // gives ≤, 1 gives ≥); e.g. order_type 1 with trigger_type 0 shows the a8_ text followed
        // by ≤. Other combinations leave the text unchanged.
        if (item.getOrder_type() == 0) {
            if (item.getTrigger_type() == 0) { // <= 
                triggerCondition.setText(context.getString(R.string.uz) + "≤");
            } else if (item.getTrigger_type() == 1) { // >=
                triggerCondition.setText(context.getString(R.string.uz) + "≥");
            }
        } else if (item.getOrder_type() == 1) {
            if (item.getTrigger_type() == 0) {
                triggerCondition.setText(context.getString(R.string.a8_) + "≤");
            } else if (item.getTrigger_type() == 1) {
                triggerCondition.setText(context.getString(R.string.a8_) + "≥");
            }
        }
    }

    /**
     * Callback shape for the action button of a pending order; it receives the tapped order.
     */
    public interface DelegateListener {
        void onDelegate(PlanOrderEntity entity);
    }

}
