package com.renbetec.sms;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.renbetec.R;

public class SmsVerificationActivity extends Activity implements SmsCodeListener {

    private SmsReceiver receiver;
    private TextView codeView;
    private boolean resumed = false;
    private String smsAction = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bj);

        // The listener field is static, so the most recently created activity receives codes from
        // every receiver.
        SmsReceiver.setListener(this);

        codeView = (TextView) findViewById(R.id.og);
        receiver = new SmsReceiver();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(smsAction);

        // Registered here and unregistered only in onDestroy, so codes arrive even while the
        // activity is paused.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
    }

    @Override
    public void onCodeReceived(String code) {
        // Codes that arrive while not resumed are dropped, not kept for later.
        if (resumed) {
            codeView.setText(code);
        }
    }
}
