package com.renbetec.app.empty;

import android.view.View;

import com.renbetec.app.LifecycleFragment;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.TrackedPresenter;

/**
 * LifecycleFragment for screens without a presenter of their own. showDefaultTab runs after
 * initFragmentViews and initData, once the views exist.
 */
public abstract class EmptyFragment extends LifecycleFragment<TrackedPresenter<LifecycleHost>, LifecycleHost> {

    @Override
    protected TrackedPresenter<LifecycleHost> createPresenter() {
        return new TrackedPresenter<>();
    }

    @Override
    protected LifecycleHost createView() {
        return this;
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        showDefaultTab();
    }

    protected void showDefaultTab() {
    }

    public View getContentView() {
        return getRootView();
    }
}
