package com.renbetec.base;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Activity whose title and right button live in the action bar: initTitleBar sets the title and the
 * back arrow, initRightButton the text and visibility of the right button.
 */
public abstract class BaseActivity<P extends Presenter<V>, V extends BaseView>
        extends com.renbetec.app.BaseActivity<P, V> {

    private int rightTextRes;
    private boolean rightVisible;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    protected void initTitleBar(int titleRes, boolean showRight, boolean showBack) {
        setTitle(titleRes);
        rightVisible = showRight;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        }
    }

    protected void initRightButton(int textRes, boolean visible) {
        rightTextRes = textRes;
        rightVisible = visible;
        supportInvalidateOptionsMenu();
    }

    protected void onRightButtonClick() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (rightVisible && rightTextRes != 0) {
            menu.add(Menu.NONE, android.R.id.button1, Menu.NONE, rightTextRes)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.button1) {
            onRightButtonClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
