/*
 * Base pager adapter that always reports 1000 pages, with a package-private helper that returns
 * the middle position, 500.
 */
package com.renbetec.baselib.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;

public abstract class LoopPagerAdapter<V extends View,D> extends PagerAdapter {

    @Override
    public int getCount() {
        return 1000;
    }

    int getMiddlePosition(){
        return getCount()/2;
    }
}
