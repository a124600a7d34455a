/*
 * A RelativeLayout that forces its size to a fixed ratio. One side comes from the parent's measure
 * spec, and the other is that side times a ratio read from XML attributes. Both values are read
 * once in the constructor, and onMeasure passes EXACTLY specs for both sides to the normal
 * RelativeLayout measuring.
 */
package com.renbetec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.renbetec.R;

/**
 * 自适应布局
 */
public class ConstraintRatioRelativeLayout extends RelativeLayout {
    private int mConstraintType;
    private float mRatio;

    public ConstraintRatioRelativeLayout(Context context) {
        this(context, null);
    }

    public ConstraintRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors delegate here, so the attributes are always read; null attrs
        // leave the defaults of type 0 and ratio 1.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ConstraintRatioRelativeLayout);
        initAtts(typedArray);
    }

    private void initAtts(TypedArray typedArray) {
        if (typedArray != null) {
            // 0: constraint type, 1: ratio
            mConstraintType = typedArray.getInt(0, 0);
            mRatio = typedArray.getFloat(1, 1f);
            typedArray.recycle();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In the layout editor the view is measured normally, without the ratio.
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width, height;
        // Type 0 keeps the width: 400 px at ratio 0.5 gives a height of 200. Any other type keeps
        // the height and derives the width. The int cast truncates, so 333 × 0.5 = 166.5 becomes
        // 166. The spec size is used whatever its mode.
        if (mConstraintType == 0) {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            height = (int) (width * mRatio);
        } else {
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            width = (int) (height * mRatio);
        }
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
