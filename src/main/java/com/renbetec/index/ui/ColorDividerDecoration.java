/*
 * Paints a solid-colour strip in a gap it reserves itself: getItemOffsets widens the right edge of
 * adapter positions 0 and 1 by dividerSize, and onDraw fills that gap with a ColorDrawable before
 * the items themselves are drawn.
 */
package com.renbetec.index.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a vertical divider to the right of the first two items.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int dividerSize;

    public ColorDividerDecoration(@ColorInt int dividerColor, int dividerSize) {
        divider = new ColorDrawable(dividerColor);
        this.dividerSize = dividerSize;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Needs at least two attached children, and it uses child indices 0 and 1, which match
        // adapter positions 0 and 1 only while the list is scrolled to its top.
        if (parent.getChildCount() > 1) {
            for (int i = 0; i <= 1; i++) {
                final View child = parent.getChildAt(i);
                if (child == null) {
                    return;
                }

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip starts just past the child's right margin and covers its padded
                // height; for example, a right edge of 300 with margin 0 and size 3 gives a strip
                // from 300 to 303.
                int left = child.getRight() + params.rightMargin;
                int right = left + dividerSize;

                divider.setBounds(left, child.getTop() + child.getPaddingTop(),
                        right, child.getBottom() - child.getPaddingBottom());

                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets -1 here and falls to the zero offset.
        if (position == 0 || position == 1) {
            outRect.set(0, 0, dividerSize, 0);
        }
        else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
