package com.renbetec.base;

import com.renbetec.baselib.mvp.ActivityPresenter;

public abstract class Presenter<V extends BaseView> extends ActivityPresenter<V> {
}
