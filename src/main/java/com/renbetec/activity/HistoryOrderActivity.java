/*
 * Shows a HistoryOrderFragment in container hx of layout av. super.initViews runs first, and the
 * fragment is added with commitAllowingStateLoss so the transaction still goes ahead if state was
 * already saved.
 */
package com.renbetec.activity;

import com.renbetec.R;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.fragement.HistoryOrderFragment;

public class HistoryOrderActivity extends EmptyMVPActivity {

    private HistoryOrderFragment historyFragment;
    @Override
    protected int getLayoutId() {
        return R.layout.av;
    }

    @Override
    protected void initViews() {
        super.initViews();
        historyFragment = new HistoryOrderFragment();
        android.support.v4.app.FragmentManager fm = this
                .getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.hx, historyFragment).commitAllowingStateLoss();

    }
}
