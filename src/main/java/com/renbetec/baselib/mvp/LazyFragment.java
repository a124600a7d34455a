/*
 * Fragment base that combines the user-visible hint, the hidden state of this fragment and its
 * ancestors, and resume and pause into one visibility flag. Each change goes to dispatchVisible at
 * once, and onDelayedVisible follows 50 ms later on the main-thread handler. onLazyLoad fires when
 * the fragment is first visible after its view exists, either from setUserVisibleHint or from
 * onActivityCreated.
 */
package com.renbetec.baselib.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.baselib.core.BaseFragment;
import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.MainThreadHandler;

public abstract class LazyFragment extends BaseFragment {

    /**
     * Set in onCreateView and never cleared, so hint changes made before the view exists neither
     * load nor change visibility.
     */
    private boolean mViewCreated;
    /**
     * Once true it stays true, so neither lazy-load path fires again for this instance.
     */
    private boolean mLoaded;
    /**
     * The last state that was dispatched. It starts false, so the first dispatch happens only when
     * the fragment becomes visible.
     */
    private boolean mCurrentVisible = false;

    private Runnable mShowTask = new Runnable() {
        @Override
        public void run() {
            onDelayedVisible(true);
        }
    };

    private Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            onDelayedVisible(false);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Handles a fragment that becomes visible after its view exists. onActivityCreated handles
        // one that is visible from the start.
        if (isVisibleToUser && mViewCreated && !mLoaded) {
            onLazyLoad();
        }

        if (mViewCreated && isAdded()) {
            // A true hint still counts as invisible when this fragment or any hidden ancestor in
            // the chain hides it.
            updateVisibility(isVisibleToUser && !isHiddenInParent());
        }
    }

    public boolean isHiddenInParent() {
        if (getParentFragment() == null) {
            return isHidden();
        } else if (getParentFragment() instanceof LazyFragment) {
            // For a LazyFragment parent, any hidden ancestor hides this fragment. For other
            // parents, it is hidden when either is hidden.
            return ((LazyFragment) getParentFragment()).isHiddenInParent() || isHidden();
        } else {
            return isHidden() || getParentFragment().isHidden();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mViewCreated = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !mLoaded) {
            onLazyLoad();
        }
    }

    protected void onLazyLoad() {
        mLoaded = true;
    }

    /**
     * 只根据当前Fragment的hidden状态和UserVisibleHint更新可见性
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility(!hidden && getUserVisibleHint());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            // Recomputed on resume because onPause forced the state to false. A visible fragment
            // therefore reports false and then true across a pause and resume.
            updateVisibility(!isHiddenInParent() && getUserVisibleHint());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isAdded()) {
            updateVisibility(false);
        }
    }

    private void updateVisibility(boolean visible) {
        // Repeated calls with the same value do nothing. For example, onResume yields true and a
        // later setUserVisibleHint(true) dispatches nothing more.
        if (mCurrentVisible != visible) {
            mCurrentVisible = visible;
            dispatchVisible(visible);
        }
    }

    protected void dispatchVisible(boolean visible) {
        Logger.info(getClass().getSimpleName() + "------enter------" + "  visible:" + visible);
        // Both pending tasks are passed to cancel before the new post. With a show and then a hide
        // within 50 ms, only the hide is meant to reach onDelayedVisible.
        MainThreadHandler.getInstance().cancel(mShowTask);
        MainThreadHandler.getInstance().cancel(mHideTask);
        if (visible) {
            MainThreadHandler.getInstance().postDelayed(mShowTask, 50);
        } else {
            MainThreadHandler.getInstance().postDelayed(mHideTask, 50);
        }
    }

    protected void onDelayedVisible(boolean visible) {
    }
}
