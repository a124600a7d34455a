/*
 * Activity wired to a plain BasePresenter with itself as the view, using layout aw. The back key
 * is kept from the base class both on press and on release.
 */
package com.renbetec.activity;

import android.view.KeyEvent;

import com.renbetec.R;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.persenter.BasePresenter;

/**
 * Screen driven by BasePresenter. The view handed to the presenter is this activity.
 */
public class ChannelIndexActivity extends com.renbetec.app.BaseActivity implements BasePresenter.View2 {
    @Override
    protected IView createView() {
        return presenterView();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return newPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.aw;
    }

    @Override
    protected void initViews() {


    }

    @Override
    protected void initData() {

    }

    /**
     * Hook for a subclass to supply another presenter; createPresenter returns whatever it gives.
     */
    protected BasePresenter newPresenter() {
        return new BasePresenter();
    }

    /**
     * Hook for a subclass to supply another view; by default this activity.
     */
    protected BasePresenter.View2 presenterView(){
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super means the base class never receives back here, so
        // back does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

}
