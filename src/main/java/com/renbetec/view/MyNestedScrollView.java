package com.renbetec.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Reports its scroll state: 0 idle, 1 dragged by the finger, 2 still moving after release.
 */
public class MyNestedScrollView extends NestedScrollView {
    public interface ScrollStateListener {
        void onStateChanged(int state);
    }

    private ScrollStateListener scrollStateListener;
    private int state;
    private int lastY = -1;
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (lastY == getScrollY()) {
                setState(0);
            } else {
                lastY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollStateListener(ScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                removeCallbacks(idleCheck);
                setState(1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == 1) {
                    setState(2);
                    lastY = getScrollY();
                    postDelayed(idleCheck, 50);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (scrollStateListener != null) scrollStateListener.onStateChanged(newState);
        }
    }
}
