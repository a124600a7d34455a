/*
 * Activity base for the MVP classes. In onCreate it builds a ViewFinder, lets the subclass set its
 * content, and then creates the presenter and attaches it with this activity and the subclass's
 * view. After that, each lifecycle, permission, saved-state and activity-result callback runs
 * super first and then forwards to the presenter.
 */
package com.renbetec.baselib.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.task.ViewFinder;

/**
 * MVP模式使用到的Activity 公共属性
 */
public abstract class BaseMVPActivity<P extends ActivityPresenter<V>, V extends IView> extends BaseCoreActivity {

    private P mPresenter;
    protected ViewFinder mViewHelper;
    /**
     * Both fields refer to the same ViewFinder instance.
     */
    protected ViewFinder viewFinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewHelper = new ViewFinder(this);
        viewFinder = mViewHelper;
        // mViewHelper exists before initContentView runs, and the presenter is created only after
        // the content is set.
        initContentView();
        mPresenter = createPresenter();
        mPresenter.attach(this, createView());
    }

    protected abstract void initContentView();

    protected abstract P createPresenter();

    protected abstract V createView();

    /**
     * Returns null until onCreate has run.
     */
    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because super runs first, the presenter sees each callback after the activity has
        // already handled it.
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // BaseCoreActivity.onDestroy has already cleared its alive flag, so isActive returns false
        // during the presenter's onDestroy.
        mPresenter.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPresenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
