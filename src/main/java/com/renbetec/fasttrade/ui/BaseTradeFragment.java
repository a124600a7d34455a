/*
 * Abstract base fragment for the quick-trade pages. In onCreate it creates an OrderSubmitter bound
 * to itself, and dispatchMarketData later passes each market update to that helper. The order
 * price comes from the "price" entry of the argument bundle, which FastTradeActivity.onCodeChanged
 * rewrites on every symbol change. The trading symbol comes from the process-wide SymbolConfig
 * singleton. It also keeps at most one TipsInputDialog on screen and maps a currency name to a
 * string resource id for decimal display.
 */
package com.renbetec.fasttrade.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.renbetec.R;
import com.renbetec.app.empty.EmptyFragment;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.trade.order.OrderSubmitter;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.trade.ui.TradeSpotFragment;
import com.renbetec.trade.ui.TradeSpotView;
import com.renbetec.ui.dialog.TipsInputDialog;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.view.DialogUtils;

import java.util.List;

public abstract class BaseTradeFragment extends EmptyFragment implements TradeSpotView {

    // trade interaction
    protected OrderSubmitter tradeHelper;

    protected int primaryColor;

    public double getPrice() {
        // Bundle.getDouble returns 0.0 when the "price" key was never written, which is the case
        // until the activity's first symbol change.
        return getArguments().getDouble("price");
    }

    public String getTradeSymbol() {
        // Read from a shared singleton rather than the arguments, so every fragment sees the same
        // symbol once FastTradeActivity.onCodeChanged sets it.
        return SymbolConfig.getInstance().getSymbol();
    }

    private boolean attached = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper receives this fragment as its TradeSpotView, so its callbacks come back
        // through the overrides below.
        this.tradeHelper = new OrderSubmitter(this);
        primaryColor = getResources().getColor(R.color.p);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        // The flag is cleared before super.onDetach, so it is already false while the detach runs.
        attached = false;
        super.onDetach();
    }

    /**
     * Called by the activity after it has written the new price into the arguments, so getPrice
     * already returns the new value here.
     */
    public abstract void onCurrencySelected(String currencyCode);

    /**
     * No-op by default; the activity calls selectTab(1) on every fragment when the symbol changes.
     */
    @Override
    public void selectTab(int tradeMode) {
    }

    /**
     * 给fragment提供数据用来买卖
     */
    public void dispatchMarketData(String currencyCode, List<String> priceList) {
        // Forwards the whole price list unchanged; the helper keeps it for later buy and sell
        // actions.
        tradeHelper.putValues(currencyCode, priceList);
    }


    /**
     * 登录入口
     */
    public class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Uses the host activity, which is null if this fires after the fragment is detached.
            LoginNavigator.openHistoryOrder(getActivity());
        }
    }

    public class ScrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops the parent, such as the ViewPager, from taking over the gesture. Returning
            // false lets the view still handle the touch itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    /**
     * Holds the dialog currently on screen, so showListPopup can close it before opening a new
     * one.
     */
    private TipsInputDialog dialogFragment;


    @Override
    public Button getSubmitButton() {
        // Returns null here; subclasses that have a submit button override this.
        return null;
    }

    @Override
    public void setBtnClickCallback(DialogUtils.BtnClick_callback listener) {

    }

    @Override
    public void showOrderDialog(float orderPrice, double orderAmount, int orderType, TradeSpotFragment.ConfirmCallback confirmCallback) {
    }

    @Override
    public void showListPopup(String currency, TradeSpotView.Callback callback) {
        // Dismisses any earlier dialog first, so repeated calls never stack two dialogs.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        dialogFragment = TipsInputDialog.newInstance(currency);
        dialogFragment.setListener(callback);
        // Shown through the child fragment manager, so the dialog's lifetime follows this
        // fragment.
        dialogFragment.show(getChildFragmentManager(), TipsInputDialog.class.getName());
    }

    @Override
    public int getDecimalPlaces(String currencyName, boolean isPriceView) {
        // Returns 0 for an empty name, and for quantity fields that match none of the three
        // checks.
        int decimals = 0;
        if (!TextUtils.isEmpty(currencyName)) {
            if (isPriceView) {
                // Gives a string resource id, not a digit count: a CNY pair in a price view yields
                // R.string.sf, and any other pair yields R.string.sl.
                decimals = MarketSymbols.isCnyPair(currencyName) ? R.string.sf : R.string.sl;
            } else {
                // Checks run in order and the first match wins, so a name matching both the BTC
                // and LTC checks gets R.string.sd.
                if (MarketSymbols.isBtcPair(currencyName)) {
                    decimals = R.string.sd;
                } else if (MarketSymbols.isLtcPair(currencyName)) {
                    decimals = R.string.si;
                } else if (MarketSymbols.isEthCnyMarket(currencyName)) {
                    decimals = R.string.sg;
                }

            }
        }
        return decimals;
    }


}
