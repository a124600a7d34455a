package com.renbetec.view.rv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list inside the pull-to-refresh layouts of the coupon and plan-order screens.
 */
public class RecyclerViewWithHeaderAndFooter extends RecyclerView {
    public RecyclerViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public RecyclerViewWithHeaderAndFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
