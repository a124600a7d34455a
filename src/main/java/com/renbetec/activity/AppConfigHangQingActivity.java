/*
 * Lets the user pick one of three refresh modes for SocketFreqHandler and marks the one currently
 * stored. onCreate builds the title bar and a partly coloured hint, then finds three clickable
 * rows and the three check images inside them. It then calls updateButtonVisibility so the image
 * for the mode already stored is shown. Tapping a row stores mode 1, 2 or 4, refreshes the images
 * and closes the screen. The back key closes the screen when the key is released rather than when
 * it is pressed.
 */
package com.renbetec.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.config.SizeConstants;
import com.renbetec.websocket.SocketFreqHandler;

public class AppConfigHangQingActivity extends BaseActivity implements
		View.OnClickListener {
	// 刷新频率按钮
	private ImageButton btnFirstImg = null;
	/**
	 * Check image for the middle row; it is also the one shown when the stored mode is anything
	 * other than 1 or 4.
	 */
	private ImageButton btnDefaultImg = null;
	private ImageButton btnFourthImg = null;

	private RelativeLayout layoutFistRate = null;
	private RelativeLayout layoutDefaultRate = null;
	private RelativeLayout layoutFourthRate = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Display mDisplay = getWindowManager().getDefaultDisplay();
			int width = mDisplay.getWidth();
			int height = mDisplay.getHeight();

			// Goes full screen only when the display height is below SizeConstants.SMALL_SCREEN_HEIGHT.
			if (height < SizeConstants.SMALL_SCREEN_HEIGHT) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			// The layout must be set before the findViewById calls below, or each lookup returns
			// null and the catch ends setup early.
			setContentView(R.layout.bx);

			TextView txtviewTitle = (TextView) findViewById(R.id.jc);
			txtviewTitle.setText(R.string.u7);
			findViewById(R.id.iq).setVisibility(View.GONE);
			TextView txtviewRight = (TextView) findViewById(R.id.ja);
			txtviewRight.setText(getResources().getString(R.string.ih));
			View viewLeft = findViewById(R.id.j9);
			viewLeft.setVisibility(View.VISIBLE);
			viewLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			String textHint = getResources().getString(R.string.u4);
			String textRateHint = getResources().getString(R.string.u5);
			// 创建一个SpannableStringBuilder对象
			SpannableStringBuilder sb = new SpannableStringBuilder(
					getString(R.string.u4));
			// Colours only the tail of the u4 text: the span runs from the length of u5 to the
			// length of u4, so with 20 and 12 characters, characters 12 to 19 get colour fm. u5
			// must not be longer than u4, or setSpan throws and the catch skips the rest of
			// onCreate.
			sb.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.fm)), textRateHint.length(), textHint.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView) findViewById(R.id.tq)).setText(sb);

			btnFirstImg = (ImageButton) findViewById(R.id.tv);
			btnDefaultImg = (ImageButton) findViewById(R.id.tx);
			btnFourthImg = (ImageButton) findViewById(R.id.tt);
			layoutFistRate = (RelativeLayout) findViewById(R.id.tu);
			layoutDefaultRate = (RelativeLayout) findViewById(R.id.tw);
			layoutFourthRate = (RelativeLayout) findViewById(R.id.ts);

			layoutFistRate.setOnClickListener(this);
			layoutDefaultRate.setOnClickListener(this);
			layoutFourthRate.setOnClickListener(this);

			// Runs after the lookups because it uses all three image fields.
			updateButtonVisibility();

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
		// Back is not passed to the base class on press; onKeyUp closes the screen when the key is
		// released instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		try {
			// Row ids map to modes tu to 1, tw to 2 and ts to 4, and updateButtonVisibility reads
			// the stored mode back, so the images change before finish closes the screen.
			switch (view.getId()) {
			case R.id.tu:
				SocketFreqHandler.setRefreshMode(1);
				updateButtonVisibility();
				finish();
				break;
			case R.id.tw:
				SocketFreqHandler.setRefreshMode(2);
				updateButtonVisibility();
				finish();
				break;
			case R.id.ts:
				SocketFreqHandler.setRefreshMode(4);
				updateButtonVisibility();
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 刷新频率选择
	public void updateButtonVisibility() {
		int refreshMode = SocketFreqHandler.getRefreshMode();
		switch (refreshMode) {
		case 1:
			btnFirstImg.setVisibility(View.VISIBLE);
			btnDefaultImg.setVisibility(View.INVISIBLE);
			btnFourthImg.setVisibility(View.INVISIBLE);
			break;
		case 4:
			btnFirstImg.setVisibility(View.INVISIBLE);
			btnDefaultImg.setVisibility(View.INVISIBLE);
			btnFourthImg.setVisibility(View.VISIBLE);
			break;

		// Mode 2 and any value other than 1 or 4 land here, so the middle row is also the
		// fallback.
		default:
			btnFirstImg.setVisibility(View.INVISIBLE);
			btnDefaultImg.setVisibility(View.VISIBLE);
			btnFourthImg.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
