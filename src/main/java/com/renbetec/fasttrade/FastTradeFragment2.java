/*
 * Shows an amount-entry form for a quick trade and keeps three inputs in step: the amount text
 * field, plus and minus buttons that step the amount by 0.01, and a seek bar whose progress is the
 * amount times 10000. dispatchMarketData supplies the available amount, caps it by a value limit,
 * enables the controls and sets the seek bar maximum. Every change to the amount goes through the
 * text watcher, which trims the amount to four decimals, rejects amounts above the available
 * amount and shows the total as amount times price. Submitting places an order with the typed
 * amount only after KycStatusManager's runIfVerified runs the callback.
 */
package com.renbetec.fasttrade;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.baselib.task.Logger;
import com.renbetec.fasttrade.ui.BaseTradeFragment;
import com.renbetec.fasttrade.ui.FastTradeActivity;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.NumberUtils;
import com.renbetec.view.TextMoveLayout;
import com.renbetec.view.TradeEdit;

import java.util.List;

public class FastTradeFragment2 extends BaseTradeFragment {

    FastTradeActivity activity;
    /**
     * Starts at 0 and is set to 1 by onResume.
     */
    public int resumedFlag = 0;
    private ImageView plusView;
    private ImageView minusView;
    private TradeEdit amountEdit;

    private TextView totalView;
    private View rootView;

    public Button submitButton;
    public TextView titleView;
    public TextView unitView;

    private TextView availableView;
    private TextView maxView;
    public ImageView typeIcon;
    SeekBar seekBar;
    /**
     * True only between the user's start and stop touch on the seek bar. It lets onProgressChanged
     * write into the amount field during a drag, and it stops the text watcher from pushing
     * progress back into the bar at the same time.
     */
    private boolean seekTracking;

    /**
     * Amount last parsed from the field or stepped by the buttons; plus and minus adjust this
     * value instead of reparsing the text.
     */
    double coinCount = 0;
    private double availableCoin = 0;
    /**
     * Upper limit on amount times price. With a price of 50000, availableCoin is capped at 2.
     */
    private double maxCoinValue = 100000;
    /**
     * Equals availableCoin times 10000, so one progress step is 0.0001 coin.
     */
    private int maxProgress;
    private TextMoveLayout seekTextLayout;
    private TextView seekTextView;
    private int layoutWidth;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dn, container, false);
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        layoutWidth = DisplayUtils.getScreenWidth();
        activity = (FastTradeActivity) getActivity();
        rootView = getContentView();
        amountEdit = (TradeEdit) rootView.findViewById(R.id.a03);
        minusView = (ImageView) rootView.findViewById(R.id.yo);
        plusView = (ImageView) rootView.findViewById(R.id.yp);
        totalView = (TextView) rootView.findViewById(R.id.a0c);
        seekBar = (SeekBar) rootView.findViewById(R.id.a06);
        availableView = (TextView) rootView.findViewById(R.id.a07);
        submitButton = (Button) rootView.findViewById(R.id.a0_);
        // The percentage label is created in code and added to the TextMoveLayout so that
        // onProgressChanged can position it with direct layout() calls.
        seekTextView = new TextView(getActivity());
        seekTextView.setTextColor(primaryColor);
        seekTextView.setTextSize(14);
        ViewGroup.LayoutParams textViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        seekTextLayout = (TextMoveLayout)rootView.findViewById(R.id.a05);
        seekTextLayout.addView(seekTextView, textViewParams);
        //将TextView布局到最佳位置
        seekTextView.layout(0, 0, layoutWidth, seekTextView.getHeight());

        maxView = (TextView) rootView.findViewById(R.id.a0a);
        titleView = (TextView) rootView.findViewById(R.id.a0d);
        unitView = (TextView) rootView.findViewById(R.id.a09);
        typeIcon = (ImageView) rootView.findViewById(R.id.a0b);

        // The controls stay disabled until dispatchMarketData sees a nonzero available amount.
        plusView.setEnabled(false);
        minusView.setEnabled(false);
        amountEdit.setEnabled(false);
        seekBar.setEnabled(false);
        typeIcon.setEnabled(false);

        // Applies the title, unit, button text and icon for the symbol that is already selected.
        onCurrencySelected(getTradeSymbol());
    }

    @Override
    protected void initData() {
        super.initData();
        plusView.setOnClickListener(new PlusClickListener());
        minusView.setOnClickListener(new MinusClickListener());
        submitButton.setOnClickListener(new ConfirmClickListener());
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        seekBar.setOnTouchListener(new ScrollTouchListener());

        amountEdit.addTextChangedListener(new AmountTextWatcher());
        maxView.setOnClickListener(new LoginClickListener());
    }

    @Override
    public void onResume() {
        // The progress and thumb drawables are reapplied on every resume, before the superclass
        // runs.
        refreshSeekBarDrawable();
        resumedFlag = 1;
        super.onResume();
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        // Switching tabs clears the amount, the seek bar and the total.
        this.resetInput();
    }

    /**
     * Clearing the text also runs the watcher's empty branch, which resets progress and replaces
     * the total with its placeholder.
     */
    public void resetInput(){
        coinCount=0;
        seekBar.setProgress(0);
        amountEdit.setText("");
    }

    public void refreshSeekBarDrawable(){
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.fn));
        seekBar.setThumb(getResources().getDrawable(R.drawable.wm));
    }

    @Override
    public void onCurrencySelected(String symbol){
        if(MarketSymbols.isBtcPair(symbol)) {
            titleView.setText(getResources().getString(R.string.qk));
            unitView.setText(getResources().getString(R.string.av));
            submitButton.setText(getResources().getString(R.string.la));
            typeIcon.setBackgroundResource(R.drawable.sp);
        }else if(MarketSymbols.isLtcPair(symbol)) {
            titleView.setText(getResources().getString(R.string.ql));
            unitView.setText(getResources().getString(R.string.av));
            submitButton.setText(getResources().getString(R.string.py));
            typeIcon.setBackgroundResource(R.drawable.t9);
        }else if(MarketSymbols.isEthCnyMarket(symbol)){
            titleView.setText(getResources().getString(R.string.qm));
            unitView.setText(getResources().getString(R.string.av));
            submitButton.setText(getResources().getString(R.string.px));
            typeIcon.setBackgroundResource(R.drawable.t6);
        }
    }

    @Override
    public void dispatchMarketData(String currency_pair, List<String> balance) {
        super.dispatchMarketData(currency_pair, balance);
        // Returns when the fragment is detached, because getResources would fail there.
        if (this.getActivity() == null) {
            return;
        }
        availableCoin = NumberUtils.parseDouble(balance.get(1));
        // For example, a balance of 3 at price 50000 is worth 150000, which exceeds 100000, so the
        // amount becomes 100000 / 50000 = 2.
        if (availableCoin * getPrice() > maxCoinValue){
            availableCoin = maxCoinValue / Double.valueOf(getPrice());
        }

        if(availableCoin != 0){
            plusView.setEnabled(true);
            minusView.setEnabled(true);
            amountEdit.setEnabled(true);
            seekBar.setEnabled(true);
            typeIcon.setEnabled(true);
        }

        // Counts the digits after the point in Double.toString. For 1.23456 this is 7 - 1 - 1 = 5,
        // which is more than 4, so the value is formatted to four places.
        int point = String.valueOf(availableCoin).length()-1-String.valueOf(availableCoin).indexOf(".");
        if(point>4){
            availableCoin = Double.valueOf(NumberUtils.formatDouble(availableCoin,4));
        }
        if(availableCoin == 0){
            availableView.setText(String.format(getResources().getString(R.string.fb),"0.0000"));
        }else{
            availableView.setText(String.format(getResources().getString(R.string.fb), NumberUtils.formatDoubleHalfUp(availableCoin, 4)));
        }

        // For example, an available amount of 2.5 gives a maximum of 25000 steps.
        maxProgress = (int)(availableCoin * 10000);
        seekBar.setMax(maxProgress);
    }

    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Turns progress into a whole percent, using long multiplication so that progress
            // times 100 can't overflow an int. Progress 12500 of 25000 gives 50. When maxProgress
            // is 0, the raw progress is used instead.
            int progressPrecent = 0;
            if (maxProgress != 0){
                progressPrecent = (int) (progress*100L/maxProgress);
            }else{
                progressPrecent = progress;
            }

            // The label's x offset is 80% of the percent's share of the screen width, plus a 20 px
            // margin, less 30 px at 100%. For example, width 1080 at 50% gives 50 * 10.8 * 0.8 +
            // 20 = 452.
            int left = (int) (progressPrecent *(layoutWidth /100f)*0.8) - (progressPrecent==100?30:0) + 20;
            if (left < 0){
                left = 20;
            }
            // The label is laid out directly with fixed top 20 and bottom 80.
            seekTextView.layout(left, 20, layoutWidth +5, 80);
            seekTextView.setText(progressPrecent+"%");
            Logger.error("seekText" , seekTextView.getText().toString() + " top="+seekTextView.getTop() + " bottom=" + seekTextView.getBottom() + " left="+seekTextView.getLeft()+" right="+seekTextView.getRight());

            // Only during a user drag is the amount set to percent/100 of availableCoin at four
            // decimals, so a drag moves the amount in whole-percent steps. The resulting text
            // enters the watcher, which then leaves the bar alone because seekTracking is true.
            if (seekTracking) {
                double v = (progressPrecent / 100d)  * availableCoin;
                amountEdit.setText(NumberUtils.formatDouble(v,4));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.e("seekBar ", "onStartTrackingTouch");
             seekTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.e("seekBar ", "onStopTrackingTouch");
            seekTracking = false;
        }
    }

    private class AmountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())){
                String inputCoin = s.toString();
                // A lone "." is rewritten to "0.", which runs the watcher again.
                if(inputCoin.equals(".")){
                    amountEdit.setText("0.");
                }else if(inputCoin.contains(".") && (inputCoin.length()-1-inputCoin.indexOf(".")>4)){
                    inputCoin = inputCoin.substring(0,inputCoin.indexOf(".")+5);
                    amountEdit.setText(inputCoin);
                    amountEdit.setSelection(inputCoin.length());
                }else{
                    coinCount = Double.valueOf(s.toString());
                    Log.e("要卖出的比特币大小是：", coinCount +" 可卖出的大小是："+ availableCoin);
                    // Within the available amount, the total is amount times price to two
                    // decimals, the cursor moves to the end, and progress follows at 10000 steps
                    // per coin.
                    if (coinCount <= availableCoin) {
                        double toatl = coinCount * getPrice();
                        totalView.setText(NumberUtils.formatDouble(toatl, 2) + getResources().getString(R.string.a4b));
                        amountEdit.setSelection(amountEdit.getText().toString().length());

                        double progress = coinCount * 10000;
                        // Progress is skipped during a drag so the text doesn't move the bar under
                        // the user's finger.
                        if (!seekTracking){
                            seekBar.setProgress((int) progress);
                        }
                    } else {
                        Log.e("coinCount=", coinCount + " amountCoin=" + availableCoin);
                        System.out.print(coinCount > availableCoin);
                        // An amount above the available amount loses its last character, which
                        // runs the watcher again, and a toast is shown. With 1.5 available, "1.55"
                        // becomes "1.5".
                        amountEdit.setText(s.toString().substring(0, s.toString().length() - 1));
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.a7n));
                    }
                }
            }else{
                // Empty text resets the bar to 0 and shows the placeholder total.
                seekBar.setProgress(0);
                totalView.setText(getResources().getString(R.string.a4e));
            }
        }
    }

    // 减号被点击
    private class MinusClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Acts only when the field has text. It subtracts 0.01 and writes the field, which
            // runs the watcher. At 0 or below, the amount resets to 0 and the field is cleared, so
            // the watcher's empty branch replaces the total.
            if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
                coinCount -= 0.01;
                amountEdit.setText(NumberUtils.formatDouble(coinCount, 4));
                amountEdit.setSelection(amountEdit.getText().toString().trim().length());
                double totalValue = coinCount * getPrice();
                totalView.setText(NumberUtils.formatDouble(totalValue, 2) + getResources().getString(R.string.a4b));
                if (coinCount <= 0) {
                    coinCount = 0;
                    amountEdit.setText("");
                }
                double progress = coinCount * 10000;
                seekBar.setProgress((int) progress);
            }
        }
    }

    private class PlusClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // An empty field starts at 0.01; otherwise 0.01 is added. The result is then clamped
            // to availableCoin, so with 0.005 available a press gives 0.005.
            if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
                coinCount += 0.01;
            } else {
                coinCount = 0.01;
            }
            if (coinCount > availableCoin) {
                coinCount = availableCoin;
            }
            amountEdit.setText(NumberUtils.formatDouble(coinCount, 4));
            amountEdit.setSelection(amountEdit.getText().toString().trim().length());
            double totalValue = coinCount * getPrice();
            totalView.setText(NumberUtils.formatDouble(totalValue, 2) + getResources().getString(R.string.a4b));
            // Same scale as maxProgress: 10000 steps per coin.
            double progress = coinCount * 10000;
            seekBar.setProgress((int) progress);
        }
    }

    class ConfirmClickListener implements View.OnClickListener {

        private ConfirmClickListener() {
        }

        void submitOrder() {
            // Sends the field text as it stands, with an empty price string, to
            // tradeHelper.placeOrder.
            String amount = amountEdit.getText().toString();
            String price = "";
            tradeHelper.placeOrder(1, price, amount,false);
        }

        @Override
        public void onClick(View v) {
            // submitOrder runs only if runIfVerified invokes the callback.
            KycStatusManager.getInstance().runIfVerified(getActivity(), new Runnable() {
                @Override
                public void run() {
                    submitOrder();
                }
            });
        }
    }
}
