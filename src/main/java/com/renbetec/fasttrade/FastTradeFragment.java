/*
 * Fast-trade screen where the user sets an amount by typing, by plus and minus steps of 10, or by
 * dragging a seek bar, and then submits an order. Market data supplies the available balance,
 * which enables the controls and sets the bar's maximum. Edits that push the amount past the
 * balance or 100000 are rejected, and a coin estimate is computed from the base class's price. The
 * text watcher is the hub: button clicks and drags write text, and the watcher parses it back into
 * amount and moves the bar, using the tracking flag so it does not fight a drag. Submitting goes
 * through KycStatusManager rather than placing the order directly.
 */
package com.renbetec.fasttrade;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.MarketSymbols;
import com.renbetec.utils.NumberUtils;
import com.renbetec.view.TradeEdit;

import java.text.DecimalFormat;
import java.util.List;

public class FastTradeFragment extends BaseTradeFragment{

    private View rootView;

    /**
     * Current amount, kept in step with the parsed input text; the plus and minus buttons step
     * from this value.
     */
    double amount = 0.00;
    private TextView percentBubble;
    private int seekBarWidth;
    int amountLimit = 100000;  //判断limit防止输入的金额超过进度条最大限额
    /**
     * Same cap as amountLimit, used when a bar percentage is turned back into an amount.
     */
    double maxAmountLimit = 100000.0;
    double availableBalance = 0.0;
    /**
     * True while the user's finger is on the seek bar. The text watcher checks it so that text
     * written during a drag does not push the progress back.
     */
    private boolean tracking;
    private SeekBar seekBar;
    TextView balanceView;
    private TradeEdit amountInput;
    private ImageView minusButton;
    private ImageView plusButton;
    private TextView ratioView;
    /**
     * Seek bar maximum: the whole part of the balance, capped at amountLimit. It stays 0 until
     * market data arrives.
     */
    int maxProgress;

    public TextView titleView;
    public TextView hintView;
    public Button submitButton;
    private TextView kycLink;
    private DecimalFormat amountFormat;
    private DecimalFormat ratioFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Amounts are shown with exactly two decimals (12.5 becomes 12.50) and coin estimates with
        // four.
        amountFormat = new DecimalFormat("0.00");
        ratioFormat = new DecimalFormat("0.0000");
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dm, container, false);
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        rootView = getContentView();
        // The bubble position math treats the full screen width as the bar width.
        seekBarWidth = DisplayUtils.getScreenWidth();
        percentBubble = new TextView(getActivity());
        percentBubble.setTextColor(primaryColor);
        percentBubble.setTextSize(16);
        //输入框进度seekBar
        seekBar = (SeekBar) rootView.findViewById(R.id.a06);
        //标题
        titleView = (TextView) rootView.findViewById(R.id.a08);
        //输入框提示语
        hintView = (TextView) rootView.findViewById(R.id.a09);
        //剩余余额
        balanceView = (TextView) rootView.findViewById(R.id.a07);
        //百分比提示Bubble

        percentBubble.layout(0,0,seekBarWidth,percentBubble.getHeight());

        percentBubble.setTextSize(14);
        //买币 卖币按钮
        submitButton = (Button) rootView.findViewById(R.id.a0_);
        amountInput = (TradeEdit) rootView.findViewById(R.id.a03);


        minusButton = (ImageView) rootView.findViewById(R.id.a01);
        plusButton = (ImageView) rootView.findViewById(R.id.yp);
        //将减号放置在edittext前面 防止选择光标与edittext输入时文字位置错开
        minusButton.bringToFront();
       //可购买多少币
        ratioView = (TextView) rootView.findViewById(R.id.a04);
        String str = getResources().getString(R.string.fb);
        ratioView.setText(String.format(str, "0.0000"));

        kycLink = (TextView) rootView.findViewById(R.id.a0a);
        // Inputs stay disabled until dispatchMarketData reports a non-zero balance.
        plusButton.setEnabled(false);
        minusButton.setEnabled(false);
        seekBar.setEnabled(false);
        amountInput.setEnabled(false);
        // Sets the labels for the current symbol now, since the views have only just been found.
        onCurrencySelected(getTradeSymbol());
    }

    @Override
    protected void initData() {
        super.initData();
        // The listeners use the views found in initFragmentViews, so those fields must already be
        // assigned.
        seekBar.setOnSeekBarChangeListener(new ProgressChangeListener());
        seekBar.setOnTouchListener(new ScrollTouchListener());
        kycLink.setOnClickListener(new LoginClickListener());
        submitButton.setOnClickListener(new SubmitClickListener());
        amountInput.addTextChangedListener(new AmountTextWatcher());
        plusButton.setOnClickListener(new PlusClickListener());
        minusButton.setOnClickListener(new MinusClickListener());
    }



    @Override
    public void onResume() {
        super.onResume();
        applySeekBarDrawables();
    }

    @Override
    public void selectTab(int tabIndex) {
        super.selectTab(tabIndex);
        resetInput();
    }

    public void resetInput() {
        // Setting empty text runs the watcher's empty branch, which also resets the coin estimate
        // to 0.0000.
        amountInput.setText("");
        seekBar.setProgress(0);
        amount = 0.0;
    }

    public void applySeekBarDrawables() {
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.fn));
        Drawable drawable = getResources().getDrawable(R.drawable.wm);
        seekBar.setThumb(drawable);
    }


    @Override
    public void onCurrencySelected(String currencyPair) {
        // Only these three market kinds change the labels; any other pair keeps the text that was
        // set before.
        if(MarketSymbols.isBtcPair(currencyPair)){
            titleView.setText(getResources().getString(R.string.qh));
            hintView.setText(getResources().getString(R.string.as));
            submitButton.setText(getResources().getString(R.string.dl));
        }else if(MarketSymbols.isLtcPair(currencyPair)){
            titleView.setText(getResources().getString(R.string.qi));
            hintView.setText(getResources().getString(R.string.au));
            submitButton.setText(getResources().getString(2131165347));
        }else if(MarketSymbols.isEthCnyMarket(currencyPair)){
            titleView.setText(getResources().getString(R.string.qj));
            hintView.setText(getResources().getString(R.string.at));
            submitButton.setText(getResources().getString(R.string.dn));
        }

    }

    @Override
    public void dispatchMarketData(String currencyPair, List<String> data) {
        super.dispatchMarketData(currencyPair, data);
        // Only the first entry of data is used here, read as the available balance.
        double balance = NumberUtils.parseDouble(data.get(0));
        availableBalance = balance;

        // An exact zero disables every input, and any other value enables them all.
        if (availableBalance != 0.0) {
            plusButton.setEnabled(true);
            minusButton.setEnabled(true);
            seekBar.setEnabled(true);
            amountInput.setEnabled(true);
        }else {
            plusButton.setEnabled(false);
            minusButton.setEnabled(false);
            seekBar.setEnabled(false);
            amountInput.setEnabled(false);
        }
        // The cast truncates. For example, 150000.5 becomes 150000, which is then capped to
        // 100000. The balance text shows the full balance either way.
        maxProgress = (int)availableBalance;
        if (maxProgress >= amountLimit) {
            maxProgress = amountLimit;
        }
        String balanceStr = amountFormat.format(availableBalance);
        balanceView.setText(balanceStr + getResources().getString(R.string.a4b));
        seekBar.setMax(maxProgress);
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

            // Each setText below re-enters this method with the new text, so each early return
            // stops this pass from working on text that has already been replaced.
            if (!TextUtils.isEmpty(s.toString())) {
                String content = s.toString();
                // A lone dot becomes 0. so that it parses as a number.
                if(content.equals(".")){
                    amountInput.setText("0.");
                    return;
                }
                //判断小数点个数，最多只能2位
                if(content.contains(".")){
                    // Counts the digits after the dot. For 12.345 the dot is at index 2 and 6 - 1
                    // - 2 = 3 > 2, so the text is cut to 12.34.
                    if(content.length() -1 - content.indexOf(".") > 2){
                        String amountContent = content.substring(0, content.indexOf(".") + 3);
                        Logger.error("小数点过了content=", amountContent);
                        amountInput.setText(amountContent);
                        amountInput.setSelection(amountContent.length());
                        return;
                    }
                }
                // Past the limit or the balance, the last typed character is dropped. With a
                // balance of 500, typing 5001 reverts to 500.
                amount = Double.valueOf(s.toString());
                if (amount > 100000.0) {
                    amountInput.setText(s.toString().substring(0, s.toString().length()-1));
                    CommonUtils.showToast(getActivity(), "最大金额不能超过10万");
                    return;
                }
                if (amount > availableBalance) {
                    CommonUtils.showToast(getActivity(), "最大金额不能超过可用余额");
                    amountInput.setText(s.toString().substring(0, s.toString().length()-1));
                    return;
                }

                double ratio = 0;
                // The estimate is amount divided by price, so 1000 at a price of 250 gives 4.0000;
                // without a positive price it shows 0.
                if (getPrice() > 0) {
                    ratio = amount / getPrice();
                }
                String tips = String.format(getString(R.string.fb), ratioFormat.format(ratio));
                ratioView.setText(tips);
            }else{
                amount = 0.0;
                ratioView.setText(String.format(getResources().getString(R.string.fb), "0.0000"));
            }

            // Keeps the cursor at the end after every edit.
            amountInput.setSelection(s.toString().length());
            // During a drag the bar already holds the user's position, so only typed or button
            // changes move it. Progress takes the whole part of the amount, so 123.45 becomes 123.
            if (!tracking) {
                seekBar.setProgress((int) amount);
            }
        }
    }
    private class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            int percent;

            if (maxProgress != 0) {
                // Integer division truncates, so progress 333 of 1000 gives 33. With no max set,
                // the progress itself is used as the percent.
                percent = progress * 100 / maxProgress;
            } else {
                percent = progress;
            }
            // With a width of 1080 and 50%, the bubble sits at 50 * 10.8 * 0.8 + 20 = 452. It
            // shifts left by 30 at 100%.
            int bubblePosition = (int) (percent * (seekBarWidth / 100.0f) * 0.8) - (percent == 100 ? 30 : 0) + 20;
            percentBubble.layout(bubblePosition, 20, seekBarWidth + 5, 80);
            percentBubble.setText(percent + "%");
            // Only drags write the amount, as a share of the balance or of 100000, whichever is
            // smaller. A balance of 2000 at 25% writes 500.00. Because the percent is a whole
            // number, drags move the amount in steps of 1% of that base.
            if (tracking) {
                double maxAmount = availableBalance;
                double percentValue = Double.valueOf(percent) / 100;
                if (maxAmount < maxAmountLimit) {
                    amountInput.setText(amountFormat.format(maxAmount * percentValue));
                } else {
                    amountInput.setText(amountFormat.format(maxAmountLimit * percentValue));
                }
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
        }

    }
    private class PlusClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // An empty field starts at 10, and the watcher run by setText then checks it against
            // the balance.
            if (TextUtils.isEmpty(amountInput.getText().toString())) {
                amount = 10;
                amountInput.setText(amountFormat.format(amount));
            } else {
                // Steps up by 10 but not past the balance, so a balance of 25 and an amount of 20
                // gives 25. A step that would pass 100000 is undone, and nothing is redrawn.
                amount = amount + 10;
                if (amount > 100000.0) {
                    amount = amount - 10;
                    return;
                }
                if (amount > availableBalance) {
                    amount = availableBalance;
                }
                amountInput.setText(amountFormat.format(amount));
            }
            double ratio = 0;
            if (getPrice() > 0) {
                ratio = amount / getPrice();
            }
            String tips = String.format(getResources().getString(R.string.fb), ratioFormat.format(ratio));
            ratioView.setText(tips);
            // Moves the bar to the whole part of the new amount.
            seekBar.setProgress((int) amount);
        }
    }

    private class MinusClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Does nothing on an empty field. Otherwise it steps down by 10 with a floor of 0, so
            // 7 becomes 0.
            if (!TextUtils.isEmpty(amountInput.getText().toString().trim())) {
                amount = amount -10;
                if (amount < 0) {
                    amount = 0;
                }

                // The watcher run by this setText also moves the seek bar to match.
                amountInput.setText(amountFormat.format(amount));

                double ratio = 0;
                if (getPrice() > 0) {
                    ratio = amount / getPrice();
                }
                String ratoText = String.format(getResources().getString(R.string.fb), ratioFormat.format(ratio));
                ratioView.setText(ratoText);
            }
        }
    }

    class SubmitClickListener implements View.OnClickListener{
        private SubmitClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Hands the trade to KycStatusManager.runIfVerified as a Runnable rather than placing
            // it here.
            KycStatusManager
                    .getInstance()
                    .runIfVerified(getActivity(), ClickRunnable.create(this));
        }

        void submitTrade() {
            // Submits the raw input text as the amount, not the parsed amount field.
            tradeHelper.placeOrder(1, "", amountInput.getText().toString(), true);
        }
    }
}
