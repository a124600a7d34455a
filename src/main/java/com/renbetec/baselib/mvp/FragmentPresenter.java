/*
 * Extends BasePresenter with a reference to its fragment and empty hooks for fragment-only events.
 * BaseMVPFragment calls attach with the fragment in onAttach. It then calls the inherited attach
 * with the activity and view, and forwards lifecycle and LazyFragment visibility events here.
 */
package com.renbetec.baselib.mvp;

import android.content.Context;
import android.os.Bundle;

public abstract class FragmentPresenter<V extends IView> extends BasePresenter<V> {

    private BaseMVPFragment mFragment;

    /**
     * The context is ignored and the activity and view are left unchanged. The inherited
     * attach(BaseCoreActivity, V) sets those.
     */
    public void attach(Context context, BaseMVPFragment mvpFragment) {
        mFragment = mvpFragment;
    }

    public BaseMVPFragment getFragment(){
        return mFragment;
    }

    /**
     * 对应{@link Fragment#onCreate(Bundle)}
     */
    public void onCreate(Bundle savedInstanceState){

    }

    /**
     * 对应Fragment#onActivityCreated(Bundle)
     */
    public void onActivityCreated(Bundle savedInstanceState){

    }

    /**
     * 对应Fragment#onDestroyView()
     */
    public void onDestroyView(){

    }

    /**
     * 对应Fragment#onDetach()
     */
    public void onDetach() {

    }

    /**
     * 对应{@link Fragment#onHiddenChanged(boolean)}
     */
    public void onHiddenChanged(boolean hidden) {

    }

    /**
     * 对应{@link Fragment#setUserVisibleHint(boolean)}
     */
    public void onUserVisibleHint(boolean isVisibleToUser) {

    }

    /**
     * Fragment可见性变化时调用
     * @param visible 是否为可见
     */
    public void onVisible(boolean visible) {

    }

    /**
     * 在{@link #onVisible(boolean)} 基础上延迟50ms
     * @param visible 是否为可见
     */
    public void onDelayedVisible(boolean visible) {

    }

    /**
     * Reached through LazyFragment.onLazyLoad the first time the fragment is visible with its view
     * created. It runs once per fragment instance as long as overrides call super.
     */
    public void onLazyLoad() {

    }
}
