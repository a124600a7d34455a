package com.renbetec.sms;

/**
 * Receives each six-digit code found in a matching SMS.
 */
public interface SmsCodeListener {
    public void onCodeReceived(String code);
}
