/*
 * Presenter base that keeps the host activity strongly and the view through a WeakReference. It
 * offers resource helpers that go through the activity. Its lifecycle hooks are empty, and the MVP
 * activity and fragment bases call them, leaving subclasses to override what they need.
 */
package com.renbetec.baselib.mvp;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.renbetec.baselib.core.BaseCoreActivity;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends IView> {

    private BaseCoreActivity mActivity;
    /**
     * A weak reference keeps the presenter from holding the view alive, so getView returns null
     * before attach or after the view is collected. Callers must check for null.
     */
    private WeakReference<V> mViewRef;

    protected BaseCoreActivity getActivity() {
        return mActivity;
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public Resources getResources() {
        // mActivity is null until attach has run, so this helper and getString need attach first.
        return mActivity.getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public void attach(BaseCoreActivity mvpActivity, V view) {
        attachView(mvpActivity, view);
    }

    /**
     * Calling it again replaces both references.
     */
    public void attachView(BaseCoreActivity mvpActivity, V view) {
        mActivity = mvpActivity;
        mViewRef = new WeakReference<>(view);
    }


    public void onStart() {

    }
    public void onResume() {

    }
    public void onPause() {

    }
    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
