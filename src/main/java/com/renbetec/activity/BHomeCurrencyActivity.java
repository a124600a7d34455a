/*
 * Lets the user choose the reference currency, cny or usd, stored under config_consult_currency in
 * user_config. initTitleBar finds the radio group, so onCreate must run it before
 * initCurrencySelection. That method checks the saved option and then writes each new choice back.
 */
package com.renbetec.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.utils.ConfigUtils;

public class BHomeCurrencyActivity extends Activity {
	private RadioGroup radgrpCurrency;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ah);
		initTitleBar();
		initCurrencySelection();

	}

	private void initCurrencySelection() {
		try {
			String lastCurrency = ConfigUtils.getDecodedStringOrDefault(
					"user_config", "config_consult_currency", "cny");

			// Any saved value other than cny, including usd, checks the second option.
			if (lastCurrency.equals("cny")) {
				radgrpCurrency.check(R.id.hq);
			} else {
				radgrpCurrency.check(R.id.hr);
			}
			// The listener is added after the initial check, so restoring the saved choice does
			// not write it back again.
			radgrpCurrency
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {

							if (checkedId == R.id.hq) {
								ConfigUtils.putString("user_config",
										"config_consult_currency", "cny");
							} else {
								ConfigUtils.putString("user_config",
										"config_consult_currency", "usd");
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTitleBar() {
		try {
			TextView txtviewTitle = (TextView) findViewById(R.id.jc);
			txtviewTitle.setText(R.string.fk);
			findViewById(R.id.iq).setVisibility(View.GONE);
			TextView txtviewRight = (TextView) findViewById(R.id.ja);
			txtviewRight.setText(getResources().getString(R.string.ft));
			View viewLeft = findViewById(R.id.j9);
			viewLeft.setVisibility(View.VISIBLE);
			viewLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			// Assigned here rather than in initCurrencySelection; if this line is skipped by the
			// catch, the later check call fails on null and is caught there.
			radgrpCurrency = (RadioGroup) findViewById(R.id.hp);

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
}
