/*
 * Fills one executed-trade row with time, price, amount and money, each beside a unit icon chosen
 * from the row's own symbolId.
 */
package com.renbetec.trade.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.trade.bean.TradeOrderHistoryDetailProcessed;
import com.renbetec.utils.CommonUtils;

public class ProcessedOrderBinder implements RecyclerItemHandler<TradeOrderHistoryDetailProcessed> {
    @Override
    public int getLayoutId() {
        return R.layout.g5;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, TradeOrderHistoryDetailProcessed msg, ViewGroup parent) {
        // unit is the coin icon shown beside the amount; currencyUnit is the alternate icon shown
        // beside both price and money.
        int unit = ExchangeCodesRepository.getCoinIcon(msg.getSymbolId(), true);
        int currencyUnit = ExchangeCodesRepository.getCoinIconAlt(msg.getSymbolId(), true);

        ViewFinder finder = holder.getHelper();
        TextView time = finder.findView(R.id.ab0);
        ImageView priceUnit = finder.findView(R.id.p0);
        TextView price = finder.findView(R.id.p1);
        ImageView processedAmountUnit = finder.findView(R.id.ou);
        TextView processedAmount = finder.findView(R.id.ov);
        ImageView processedMoneyUnit = finder.findView(R.id.ab2);
        TextView processedMoney = finder.findView(R.id.ab3);

        priceUnit.setBackgroundResource(currencyUnit);
        processedAmountUnit.setBackgroundResource(unit);
        processedMoneyUnit.setBackgroundResource(currencyUnit);

        // The L suffix makes the multiplication long; if processed_time is an int, 1700000000 *
        // 1000 would otherwise overflow the int maximum of 2147483647.
        time.setText(CommonUtils.formatDateMinute(msg.getProcessed_time() * 1000L));

        // The three values are shown as the strings they arrive in, with no rounding here.
        price.setText(msg.getProcessed_price());
        processedAmount.setText(msg.getProcessed_amount());
        processedMoney.setText(msg.getProcessed_money());
    }
}
