package com.renbetec.view.rv;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider drawable, height px high, between the rows of a vertical list; optionally also
 * above the first row and below the last one.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int height;
    private final boolean showFirst;
    private final boolean showLast;

    public VerticalDividerItemDecoration(Drawable divider, int height, boolean showFirst) {
        this(divider, height, showFirst, false);
    }

    public VerticalDividerItemDecoration(Drawable divider, int height, boolean showFirst, boolean showLast) {
        this.divider = divider;
        this.height = height;
        this.showFirst = showFirst;
        this.showLast = showLast;
    }

    private boolean hasTop(int position) {
        return position > 0 || (position == 0 && showFirst);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = hasTop(position) ? height : 0;
        outRect.bottom = showLast && position == state.getItemCount() - 1 ? height : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int top = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            int bottom = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            if (hasTop(position)) {
                divider.setBounds(left, top - height, right, top);
                divider.draw(c);
            }
            if (showLast && position == state.getItemCount() - 1) {
                divider.setBounds(left, bottom, right, bottom + height);
                divider.draw(c);
            }
        }
    }
}
