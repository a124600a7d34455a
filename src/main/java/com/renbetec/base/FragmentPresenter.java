package com.renbetec.base;

import android.app.Activity;

import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;

/**
 * Presenter of a base.LazyFragment: attachView(view, activity) runs once the fragment views exist,
 * detachView when they are destroyed; getView() is null after that.
 */
public abstract class FragmentPresenter<V extends View2> extends BasePresenter<V> {

    @Override
    public void attachView(BaseCoreActivity activity, V view) {
        super.attachView(activity, view);
        attachView(view, activity);
    }

    protected void attachView(V view, Activity activity) {
    }

    protected void detachView() {
        super.attachView(getActivity(), null);
    }
}
