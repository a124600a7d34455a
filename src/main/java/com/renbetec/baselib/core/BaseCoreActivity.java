/*
 * Base activity that logs every lifecycle callback under the subclass's simple name. It records
 * that the activity has been destroyed so isActive can report liveness. It also finds an existing
 * fragment by tag or by class name before creating a new one. BaseMVPFragment and the presenters
 * rely on isActive to tell whether the host can still be used.
 */
package com.renbetec.baselib.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.renbetec.baselib.task.Logger;

import java.util.Iterator;
import java.util.List;

/**
 * 每个Activity 公共属性
 */
public abstract class BaseCoreActivity extends AppCompatActivity {

    /**
     * 对应的activity是否存活，onDestroy后置为false
     */
    private boolean mAlive = true;

    /**
     * Each override calls super first and then logs the same marker, so log lines show the class
     * but not which callback ran. The callback can only be inferred from the order of the lines.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(getClass().getSimpleName() + "------enter------");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info(getClass().getSimpleName() + "------enter------");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.info(getClass().getSimpleName() + "------enter------");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(getClass().getSimpleName() + "------enter------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(getClass().getSimpleName() + "------enter------");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(getClass().getSimpleName() + "------enter------");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(getClass().getSimpleName() + "------enter------");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info(getClass().getSimpleName() + "------enter------");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info(getClass().getSimpleName() + "------enter------");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(getClass().getSimpleName() + "------enter------");
        // The flag is cleared after super.onDestroy and never set again, so isActive stays false
        // for this instance from here on.
        mAlive = false;
    }

    /**
     * activity 未销毁且未finishing时返回true
     */
    public boolean isActive() {
        // isFinishing covers the span between finish() and onDestroy, when mAlive is still true.
        return mAlive && !isFinishing();
    }

    /**
     * 查找Activity是否存在Fragment， 如果存在则替换数据返回， 如果不存在，创建新的Fragment
     *
     * @param cls    Fragment类名
     * @param params Fragment所需数据
     * @param tag    Fragment tag
     */
    public Fragment getOrCreateFragment(String cls, Bundle params, String tag) {
        // The tag lookup wins. Only when no fragment carries the tag does the search fall back to
        // class name.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            // The list can hold null entries, so each entry is checked. The first fragment whose
            // fully qualified class name equals cls is reused, even if its tag differs.
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                for (Fragment info : fragmentList) {
                    if (info != null && info.getClass().getName().equals(cls)) {
                        fragment = info;
                        // Params are merged only into an existing arguments bundle, and putAll
                        // overwrites keys of the same name. A fragment created without arguments
                        // keeps none, so params are dropped for it.
                        if (fragment.getArguments() != null && params != null) {
                            fragment.getArguments().putAll(params);
                        }
                        break;
                    }
                }
            }

            if (fragment == null) {
                // The new fragment is created with params as its arguments but is not added or
                // committed here. A later call with the same tag finds it only once the caller has
                // added it.
                fragment = Fragment.instantiate(this, cls, params);
            }
        } else {
            if (fragment.getArguments() != null && params != null) {
                fragment.getArguments().putAll(params);
            }
        }
        return fragment;
    }
}
