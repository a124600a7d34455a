/*
 * LinearLayout that hands its divider padding and drawing to DividerHelper, which reads the
 * DividerRelativeLayout attribute set.
 */
package com.renbetec.baselib.view.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {
    private DividerHelper dividerHelper;

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider(context, attrs);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDivider(context, attrs);
    }

    private void initDivider(Context context, AttributeSet attrs) {
        // The helper constructor calls setPadding before this field is assigned, so the null check
        // in the override skips that nested call.
        dividerHelper = new DividerHelper(this,attrs);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // This check also covers setPadding calls made while the superclass constructor runs, when
        // the helper does not exist yet.
        if (dividerHelper != null) {
            dividerHelper.applyPadding();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dividers are drawn after the layout's own content and before its children are
        // dispatched, so children paint over them.
        dividerHelper.drawDividers(canvas);
    }
}
