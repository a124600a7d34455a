/*
 * Hosts a WebPageActivity fragment in container hx and forwards key releases to it.
 */
package com.renbetec.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.renbetec.R;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.web.view.WebPageActivity;

public class ChannelInfoActivity extends EmptyMVPActivity {
    private Fragment contentFragment;
    @Override
    protected void initViews() {
        super.initViews();
        contentFragment = new WebPageActivity();
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Allowing state loss lets the replace go ahead even if the activity state has already
        // been saved.
        ft.replace(R.id.hx, contentFragment).commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bu;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release, not only back, goes to the fragment's onKeyEvent, and its result is
        // returned. With no fragment, false is returned and super is not called.
        return contentFragment != null&&contentFragment instanceof WebPageActivity ?
                ((WebPageActivity) contentFragment).onKeyEvent(keyCode, event) :false;
    }
}
