// Stand-in for RollViewPager's IconHintView: a row of page dots, one icon for the current page, another for the rest.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IconHintView extends LinearLayout {
    private final int focusResId, normalResId, size;

    public IconHintView(Context context, int focusResId, int normalResId, int size) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
        this.size = size;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows count dots with the one at current marked. */
    public void setCurrent(int current, int count) {
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            addView(new ImageView(getContext()), new LayoutParams(size, size));
        }
        for (int i = 0; i < count; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == current ? focusResId : normalResId);
        }
    }
}
