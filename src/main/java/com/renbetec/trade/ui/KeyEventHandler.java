/*
 * Contract for objects that take a forwarded key event and report whether they handled it.
 */
package com.renbetec.trade.ui;

import android.view.KeyEvent;

public interface KeyEventHandler {
    boolean onKeyEvent(int keyCode, KeyEvent event);
}
