package com.renbetec.view.rv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Coin list divider: a thin divider between rows of the same kind, a taller gap where the kind of
 * row changes (around the chart card).
 */
public class CoinRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int dividerHeight;
    private final Drawable gap;
    private final int gapHeight;

    public CoinRecyclerViewItemDecoration(Context context, int dividerRes, int dividerHeight, int gapRes, int gapHeight) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        this.dividerHeight = dividerHeight;
        this.gap = ContextCompat.getDrawable(context, gapRes);
        this.gapHeight = gapHeight;
    }

    /** True where the row differs in kind from the row above it. */
    private boolean isGap(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter.getItemViewType(position) != adapter.getItemViewType(position - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position <= 0 ? 0 : isGap(parent, position) ? gapHeight : dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position <= 0) continue;
            boolean isGap = isGap(parent, position);
            Drawable d = isGap ? gap : divider;
            int top = child.getTop() - (isGap ? gapHeight : dividerHeight);
            d.setBounds(left, top, right, child.getTop());
            d.draw(c);
        }
    }
}
