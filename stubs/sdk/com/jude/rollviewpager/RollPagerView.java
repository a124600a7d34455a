// Stand-in for RollViewPager's RollPagerView: a ViewPager that moves to the next page every play delay, with page dots.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.hintview.IconHintView;

public class RollPagerView extends RelativeLayout {
    private final ViewPager pager;
    private IconHintView hintView;
    private int playDelay;
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = (pager.getCurrentItem() + 1) % adapter.getCount();
                pager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHint();
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        onDataChanged();
    }

    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
        startPlay();
    }

    public void setHintView(IconHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(hintView, lp);
        updateHint();
    }

    /** Called by the adapter when its pages change: refreshes the dots and restarts the timer. */
    public void onDataChanged() {
        updateHint();
        startPlay();
    }

    private void updateHint() {
        if (hintView != null && pager.getAdapter() != null) {
            hintView.setCurrent(pager.getCurrentItem(), pager.getAdapter().getCount());
        }
    }

    private void startPlay() {
        removeCallbacks(roll);
        if (playDelay > 0 && isAttachedToWindow()) {
            postDelayed(roll, playDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(roll);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }
}
