/*
 * PercentRelativeLayout that hands divider padding and drawing to DividerHelper in the same way as
 * DividerLinearLayout, and exposes the helper to callers.
 */
package com.renbetec.baselib.view.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

/**
 * Layout that draws dividers along its own edges
 */
public class DividerRelativeLayout extends PercentRelativeLayout {
    private DividerHelper dividerHelper;

    public DividerRelativeLayout(Context context) {
        super(context);
        // With null attrs the helper reads nothing, so the direction is 0 and no divider is drawn.
        initDivider(context, null);
    }

    public DividerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider(context, attrs);
    }

    public DividerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDivider(context, attrs);
    }

    private void initDivider(Context context, AttributeSet attrs) {
        // The field is still null while the helper's constructor calls setPadding, so the override
        // skips applyPadding during construction.
        dividerHelper = new DividerHelper(this,attrs);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Without the null check, padding set during the superclass constructor would dereference
        // a helper that does not exist yet.
        if (dividerHelper != null) {
            dividerHelper.applyPadding();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dividers paint over the background and under the children.
        dividerHelper.drawDividers(canvas);
    }

    /**
     * Callers in the same package can use the returned helper to call applyPadding or drawDividers
     * directly.
     */
    public DividerHelper getDividerHelper() {
        return dividerHelper;
    }
}
