/*
 * Hosts one TradeFragment in the hx container and passes key-up events to it. initViews fetches or
 * builds the fragment under its class name and swaps it in with commitAllowingStateLoss, so the
 * swap is not rejected after state is saved. onKeyUp returns false unless that fragment implements
 * KeyEventHandler.
 */
package com.renbetec.trade.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.renbetec.R;
import com.renbetec.app.empty.EmptyMVPActivity;

public class TradeActivity extends EmptyMVPActivity {
    private Fragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.bk;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.fragment = this.getOrCreateFragment(TradeFragment.class.getName(), new Bundle(), TradeFragment.class.getName());
        this.getSupportFragmentManager().beginTransaction().replace(R.id.hx, this.fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.fragment == null || !(this.fragment instanceof KeyEventHandler) ? false : ((TradeFragment)this.fragment).onKeyEvent(keyCode, event);
    }
}
