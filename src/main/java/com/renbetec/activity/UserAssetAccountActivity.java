/*
 * Lets the user pick one of two accounts and sends the choice back to the activity that started
 * it. initViews reads the account_from, cny_btc and usd_btc extras, marks the matching row image
 * as selected and shows both values with a " BTC" suffix. Tapping a row finishes the screen with
 * RESULT_OK and account_from set to "1" or "2". The top bar and the Back key finish without
 * calling setResult.
 */
package com.renbetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.config.SizeConstants;

public class UserAssetAccountActivity extends BaseActivity implements View.OnClickListener {
    // title
    private TextView subtitleText = null;

    private TextView leftButtonText = null;

    private TextView rightButtonText = null;

    private TextView cnyBalanceText = null;

    private TextView btcBalanceText = null;

    /**
     * This default applies when the intent has no account_from extra. Only "1" and "2" change
     * which image initViews marks as selected.
     */
    private String accountFrom = "1";

    /**
     * Both values are replaced by the intent extras in initViews and are only read by
     * showBalances.
     */
    private String cnyBtc = "";

    private String usdBtc = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Full screen is used only when the display height is below SizeConstants.SMALL_SCREEN_HEIGHT.
        if (height < SizeConstants.SMALL_SCREEN_HEIGHT) {
            // The flags are set before setContentView, so the fullscreen window is in place when
            // the layout is inflated.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.iq);

        // Passing 0 as the right text id hides the right bar, so only the left button and the
        // subtitle are shown.
        initTopBar(R.string.ih, R.string.r_, 0);

        initViews();
    }

    /**
     * An id of zero or less hides that part of the bar instead of setting its text.
     */
    private void initTopBar(final int leftTextId, final int subtitleTextId, final int rightTextId) {
        try {
            LinearLayout leftBar = (LinearLayout) findViewById(R.id.j9);
            // Every top bar view uses finishClickListener, whichever side it is on.
            leftBar.setOnClickListener(finishClickListener);
            ImageView leftButtonImage = (ImageView) findViewById(R.id.j_);
            leftButtonText = (TextView) findViewById(R.id.ja);
            if (leftTextId <= 0) {
                leftBar.setVisibility(View.INVISIBLE);
            } else {
                leftBar.setVisibility(View.VISIBLE);
                leftButtonText.setText(leftTextId);
            }

            LinearLayout rightBar = (LinearLayout) findViewById(R.id.jd);
            rightBar.setOnClickListener(finishClickListener);
            ImageView rightButtonImage = (ImageView) findViewById(R.id.ir);
            rightButtonImage.setOnClickListener(finishClickListener);

            rightButtonText = (TextView) findViewById(R.id.je);
            rightButtonText.setOnClickListener(finishClickListener);
            if (rightTextId <= 0) {
                rightBar.setVisibility(View.INVISIBLE);
            } else {
                rightBar.setVisibility(View.VISIBLE);
                rightButtonText.setText(rightTextId);
            }

            subtitleText = (TextView) findViewById(R.id.wz);
            if (subtitleTextId <= 0) {
                subtitleText.setVisibility(View.INVISIBLE);

            } else {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(subtitleTextId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Both id groups just call finish, so left and right behave the same. Any other id is ignored.
     */
    View.OnClickListener finishClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.ir:
                    case R.id.jd:
                    case R.id.je:
                        finish();
                        break;
                    case R.id.j9:
                    case R.id.j_:
                    case R.id.ja:
                        finish();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initViews() {
        if (getIntent() != null) {
            String extraAccountFrom = getIntent().getStringExtra("account_from");
            // A null extra keeps the default "1", so the equals calls below always run on a
            // non-null string.
            if (extraAccountFrom != null) {
                accountFrom = extraAccountFrom;
            }
            cnyBtc = getIntent().getStringExtra("cny_btc");
            usdBtc = getIntent().getStringExtra("usd_btc");
        }
        ((RelativeLayout) findViewById(R.id.ajo)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.ajs)).setOnClickListener(this);
        cnyBalanceText = (TextView) findViewById(R.id.ajr);
        btcBalanceText = (TextView) findViewById(R.id.aju);
        ImageView cnyBalanceIMage = (ImageView) findViewById(R.id.ajp);
        ImageView btcBalanceIMage = (ImageView) findViewById(R.id.ajv);
        // For example, account_from "2" selects the second image. Any value other than "1" or "2"
        // leaves both images in their layout state.
        if (accountFrom.equals("1")) {
            cnyBalanceIMage.setSelected(true);
            btcBalanceIMage.setSelected(false);
        } else if (accountFrom.equals("2")) {
            cnyBalanceIMage.setSelected(false);
            btcBalanceIMage.setSelected(true);
        }
        showBalances();
    }

    private void showBalances() {
        try {
            // cnyBtc goes into cnyBalanceText and usdBtc into btcBalanceText, each followed by "
            // BTC".
            cnyBalanceText.setText(cnyBtc + " BTC");
            btcBalanceText.setText(usdBtc + " BTC");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to the superclass on key down, so the default back handling there
        // does not run; onKeyUp finishes the screen instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The screen finishes without setResult, so the caller gets no account_from extra.
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ajo:
                    Intent intent1 = new Intent();
                    intent1.putExtra("account_from", "1");
                    // setResult must come before finish so the caller receives RESULT_OK and the
                    // chosen account_from, here "1".
                    setResult(Activity.RESULT_OK, intent1);
                    finish();
                    break;
                case R.id.ajs:
                    Intent intent2 = new Intent();
                    intent2.putExtra("account_from", "2");
                    // Same as above, but reports "2" for the second row.
                    setResult(Activity.RESULT_OK, intent2);
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
