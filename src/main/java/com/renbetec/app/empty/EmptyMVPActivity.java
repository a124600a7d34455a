package com.renbetec.app.empty;

import com.renbetec.app.BaseActivity;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.mvp.ActivityPresenter;

/**
 * BaseActivity for screens without a presenter of their own: only getLayoutId is required.
 */
public abstract class EmptyMVPActivity extends BaseActivity<ActivityPresenter<LifecycleHost>, LifecycleHost> {

    @Override
    protected ActivityPresenter<LifecycleHost> createPresenter() {
        return new ActivityPresenter<LifecycleHost>() {
        };
    }

    @Override
    protected LifecycleHost createView() {
        return this;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    public LifecycleHost getLifecycleProvider() {
        return this;
    }
}
