/*
 * Single-method callback that takes a TradeFormItem; TradeFormItem stores one in its listener
 * field.
 */
package com.renbetec.trade.listener;

import com.renbetec.trade.bean.TradeFormItem;

public interface OnItemActionListener {
    void onItemAction(final TradeFormItem item);
}
