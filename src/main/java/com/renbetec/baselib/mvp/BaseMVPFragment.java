/*
 * Fragment base for the MVP classes, built on LazyFragment's visibility tracking. The presenter is
 * created once in onAttach and given the fragment. attachPresenter later checks that the host is a
 * BaseCoreActivity and attaches it together with the subclass's view. Lifecycle, result, hidden
 * and visibility events then go to the presenter after super. The visibility events are guarded
 * because they can arrive before onAttach.
 */
package com.renbetec.baselib.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.task.Preconditions;
import com.renbetec.baselib.task.ViewFinder;

public abstract class BaseMVPFragment<P extends FragmentPresenter<V>, V extends IView>
        extends LazyFragment {

    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreate, so the later
     * unguarded forwards see a non-null presenter.
     */
    private P mPresenter;


    protected ViewFinder mViewHelper;
    protected ViewFinder viewFinder;
    /**
     * All three fields refer to the same ViewFinder.
     */
    protected ViewFinder helper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The null check keeps one presenter per fragment instance, so a fragment that is detached
        // and attached again reuses it.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }

        // This calls FragmentPresenter's overload, which records only the fragment. The activity
        // and view are set later in attachPresenter.
        mPresenter.attach(context, this);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mViewHelper = new ViewFinder(getRootView());
        viewFinder = mViewHelper;
        helper = mViewHelper;
    }

    @Override
    protected void attachPresenter() {
        // BasePresenter stores the host as a BaseCoreActivity, so the host must be one. The
        // check's message tells developers to extend BaseCoreActivity.
        Preconditions.checkState(getActivity() instanceof BaseCoreActivity, "请继承BaseCoreActivity");
        mPresenter.attach((BaseCoreActivity) getActivity(), createView());
    }

    protected abstract P createPresenter();

    protected abstract V createView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPresenter.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before onAttach, when no presenter exists yet, so this
        // forward and the visibility forwards below are guarded.
        if (mPresenter != null) {
            mPresenter.onUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    protected void dispatchVisible(boolean visible) {
        super.dispatchVisible(visible);
        if (mPresenter != null) {
            mPresenter.onVisible(visible);
        }
    }

    @Override
    protected void onDelayedVisible(boolean visible) {
        super.onDelayedVisible(visible);
        if (mPresenter != null) {
            mPresenter.onDelayedVisible(visible);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (mPresenter != null) {
            mPresenter.onLazyLoad();
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    public boolean isActive() {
        // isAdded is checked first, so getActivity is non-null when it is cast.
        return isAdded() && ((BaseCoreActivity) getActivity()).isActive();
    }
}
