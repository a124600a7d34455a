// Stand-in for FlycoTabLayout's CommonTabLayout: a row of equal-width tabs with a sliding underline.
package com.flyco.tablayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private static final int UNSELECTED_COLOR = 0xFF8A8F99;
    private int textSelectColor = 0xFF2F80ED;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ArrayList<CustomTabEntity> tabData = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;
    private boolean isFirstDraw = true;
    private float indicatorLeft, indicatorRight;
    private ValueAnimator animator;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(textSelectColor);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        this.tabData = tabData;
        removeAllViews();
        for (int i = 0; i < tabData.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabData.get(i).getTabTitle());
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (currentTab >= tabData.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
        if (isFirstDraw || currentTab >= getChildCount()) {
            invalidate();
            return;
        }
        View tab = getChildAt(currentTab);
        final float fromLeft = indicatorLeft, fromRight = indicatorRight;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            indicatorLeft = fromLeft + (tab.getLeft() - fromLeft) * f;
            indicatorRight = fromRight + (tab.getRight() - fromRight) * f;
            invalidate();
        });
        animator.start();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** With true, the next draw puts the underline straight under the current tab, without sliding. */
    public void setIsFirstDraw(boolean isFirstDraw) {
        this.isFirstDraw = isFirstDraw;
        invalidate();
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) listener.onTabReselect(position);
            return;
        }
        setCurrentTab(position);
        if (listener != null) listener.onTabSelect(position);
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabData.get(i);
            tab.setTextColor(selected ? textSelectColor : UNSELECTED_COLOR);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon(), 0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            isFirstDraw = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab >= getChildCount()) {
            return;
        }
        if (isFirstDraw) {
            View tab = getChildAt(currentTab);
            indicatorLeft = tab.getLeft();
            indicatorRight = tab.getRight();
            isFirstDraw = false;
        }
        canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(), paint);
    }
}
