package com.renbetec.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pulls a six-digit code from incoming SMS messages whose body contains siteDomain, and hands it
 * to the static listener.
 */
public class SmsReceiver extends BroadcastReceiver {

    static SmsCodeListener listener = null;
    public static String siteDomain = "www.exchange.example";

    public static void setListener(SmsCodeListener listener) {
        SmsReceiver.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");
            for (Object pdu : pdus) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                String smsBody = sms.getDisplayMessageBody();
                // This is a plain substring test on the display body, so any message mentioning
                // the domain is scanned.
                if (smsBody.contains(siteDomain)) {
                    // find() takes the first run of six digits, so "1234567" yields "123456".
                    String regex = "\\d{6}";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(smsBody);
                    // messages from the site without a six-digit code are skipped
                    if (matcher.find()) {
                        String code = matcher.group();
                        listener.onCodeReceived(matcher.group());
                    }
                }
            }
        }
    }
}
