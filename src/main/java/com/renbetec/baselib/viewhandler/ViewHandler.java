/*
 * Contract for binding one kind of item: the layout to inflate, and how to fill a holder of type H
 * with item T at a given index.
 */
package com.renbetec.baselib.viewhandler;

import android.view.ViewGroup;

public interface ViewHandler<H, T> {
    int getLayoutId();
    void bindView(H holder, int index, T item, ViewGroup parent);
}
