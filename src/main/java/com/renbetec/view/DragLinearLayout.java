package com.renbetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Vertical list whose rows are dragged by their handle to a new place. Each time a row passes a
 * neighbour the two swap and the swap listener is told; the container scroll view follows near its
 * edges.
 */
public class DragLinearLayout extends LinearLayout {
    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    private OnViewSwapListener swapListener;
    private ScrollView containerScrollView;
    private float downY;
    /** Set by a swap until the next layout, since child tops are stale before it. */
    private boolean swapPending;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        this.swapListener = listener;
    }

    public void setContainerScrollView(ScrollView scrollView) {
        this.containerScrollView = scrollView;
    }

    public void addDragView(final View child, View dragHandle, int index) {
        addView(child, Math.min(index, getChildCount()));
        dragHandle.setOnTouchListener((v, event) -> onDrag(child, event));
    }

    private boolean onDrag(View child, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                int index = indexOfChild(child);
                float center = child.getTop() + dy + child.getHeight() / 2f;
                View next = index + 1 < getChildCount() ? getChildAt(index + 1) : null;
                View prev = index > 0 ? getChildAt(index - 1) : null;
                if (!swapPending && dy > 0 && next != null && center > next.getTop() + next.getHeight() / 2f) {
                    swap(child, index, next, index + 1, index);
                    downY += next.getHeight();
                } else if (!swapPending && dy < 0 && prev != null && center < prev.getTop() + prev.getHeight() / 2f) {
                    swap(child, index, prev, index - 1, index);
                    downY -= prev.getHeight();
                }
                child.setTranslationY(event.getRawY() - downY);
                scrollContainer(event.getRawY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                child.setTranslationY(0);
                requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return false;
    }

    /** Moves the neighbour to the dragged row's place, so the dragged row keeps its touch. */
    private void swap(View dragged, int from, View other, int to, int otherNewIndex) {
        removeView(other);
        addView(other, otherNewIndex);
        swapPending = true;
        if (swapListener != null) swapListener.onSwap(dragged, from, other, to);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        swapPending = false;
    }

    private void scrollContainer(float rawY) {
        if (containerScrollView == null) return;
        int[] loc = new int[2];
        containerScrollView.getLocationOnScreen(loc);
        int edge = containerScrollView.getHeight() / 8;
        if (rawY < loc[1] + edge) containerScrollView.smoothScrollBy(0, -edge / 4);
        else if (rawY > loc[1] + containerScrollView.getHeight() - edge) containerScrollView.smoothScrollBy(0, edge / 4);
    }
}
