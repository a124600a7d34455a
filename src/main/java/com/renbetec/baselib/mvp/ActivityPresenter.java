/*
 * Presenter base type required by BaseMVPActivity. It adds no members to BasePresenter.
 */
package com.renbetec.baselib.mvp;

public abstract class ActivityPresenter<V extends IView> extends BasePresenter<V> {
}
