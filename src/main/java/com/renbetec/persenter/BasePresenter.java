/*
 * Binds an activity presenter to a view type that adds nothing beyond a lifecycle host.
 */
package com.renbetec.persenter;

import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.mvp.ActivityPresenter;

public class BasePresenter extends ActivityPresenter<BasePresenter.View2> {
    public interface View2 extends LifecycleHost {

    }
}
