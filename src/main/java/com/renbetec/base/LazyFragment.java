package com.renbetec.base;

import android.os.Bundle;
import android.view.View;

import com.renbetec.app.BaseActivity;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.config.AppConstants;

import rx.subjects.BehaviorSubject;

/**
 * Lazy fragment with a presenter. onFragmentResume(1) runs the first time the fragment is shown,
 * onFragmentResume(0) on later shows; with EXTRA_LAZY_LOAD false it runs on every resume instead.
 * EXTRA_SHOW_LOADING (default true) makes the lazy load show the loading view.
 */
public abstract class LazyFragment<P extends BasePresenter<V>, V extends View2>
        extends com.renbetec.baselib.mvp.LazyFragment implements LifecycleHost {

    private P mPresenter;
    private int resumeCount;
    private final BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();
    protected ViewFinder viewFinder;
    protected ViewFinder helper;

    protected abstract P createPresenter();

    protected P providePresenter() {
        return createPresenter();
    }

    protected abstract V createView();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = providePresenter();
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        viewFinder = new ViewFinder(root);
        helper = viewFinder;
    }

    @Override
    protected void setupView(View root) {
        super.setupView(root);
        initViews();
        initData();
    }

    @Override
    protected void attachPresenter() {
        mPresenter.attachView((BaseCoreActivity) getActivity(), createView());
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    private boolean getArgument(String key) {
        return getArguments() == null || getArguments().getBoolean(key, true);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (getArgument(AppConstants.EXTRA_SHOW_LOADING)) {
            showLoading();
        }
    }

    @Override
    protected void onDelayedVisible(boolean visible) {
        super.onDelayedVisible(visible);
        if (visible && getArgument(AppConstants.EXTRA_LAZY_LOAD)) {
            onFragmentResume(resumeCount++ == 0 ? 1 : 0);
        }
    }

    public void onFragmentResume(int firstStart) {
    }

    public void onLazyRefresh() {
    }

    public void showLoading() {
    }

    public void showEmpty() {
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(2);
        mPresenter.onResume();
        if (!getArgument(AppConstants.EXTRA_LAZY_LOAD)) {
            onFragmentResume(resumeCount++ == 0 ? 1 : 0);
        }
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(3);
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(9);
        if (mPresenter instanceof FragmentPresenter) {
            ((FragmentPresenter) mPresenter).detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(5);
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public BehaviorSubject<Integer> getLifecycleSubject() {
        return lifecycleSubject;
    }

    @Override
    public void showMessage(String title, String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showMessage(title, message);
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public boolean isActive() {
        return isAdded() && ((BaseCoreActivity) getActivity()).isActive();
    }
}
