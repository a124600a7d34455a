/*
 * View contract for the spot trading screen, extending LifecycleHost: it shows an order dialog,
 * switches tabs, opens a keyed list popup that answers through Callback, and exposes the submit
 * button and a symbol's decimal places.
 */
package com.renbetec.trade.ui;

import android.widget.Button;

import com.renbetec.app.LifecycleHost;
import com.renbetec.view.DialogUtils;

public interface TradeSpotView extends LifecycleHost {
   void setBtnClickCallback(DialogUtils.BtnClick_callback callback);

   void showOrderDialog(float ratio, double value, int precision, TradeSpotFragment.ConfirmCallback callback);

   void selectTab(int index);

   void showListPopup(String key, TradeSpotView.Callback callback);

   Button getSubmitButton();

   int getDecimalPlaces(String symbol, boolean flag);

   public interface Callback {
      void onResult(String result);
   }
}
