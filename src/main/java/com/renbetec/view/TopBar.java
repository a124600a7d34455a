package com.renbetec.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.task.DisplayUtils;

/**
 * Title bar: back button on the left (finishes the activity unless told otherwise), centred title,
 * optional right button. Takes android:text as title, android:textColor, android:drawableLeft,
 * android:drawableRight (the right button's image) and rightText (its word) from the layout.
 */
public class TopBar extends FrameLayout {
    // sorted by attribute id, as obtainStyledAttributes needs
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.text,
            android.R.attr.drawableLeft, android.R.attr.drawableRight};
    private final TextView titleView;
    private final ImageView leftView;
    private final TextView rightView;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        int size = DisplayUtils.dpToPx(48);
        int color = a.getColor(0, 0xff333333);
        titleView = new TextView(context);
        titleView.setText(a.getText(1));
        titleView.setTextColor(color);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        Drawable left = a.getDrawable(2);
        leftView = new ImageView(context);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        leftView.setImageDrawable(left != null ? left : new BackArrow(color));
        leftView.setOnClickListener(v -> {
            if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
        });
        addView(leftView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8), 0);
        rightView.setTextColor(color);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, a.getDrawable(3), null, null);
        TypedArray own = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        rightView.setText(own.getText(R.styleable.TopBar_rightText));
        own.recycle();
        rightView.setVisibility(a.hasValue(3) || rightView.length() > 0 ? VISIBLE : GONE);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.END | Gravity.CENTER_VERTICAL));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The title is centred between the back button and the right button, never under them.
        int side = DisplayUtils.dpToPx(48);
        rightView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        LayoutParams title = (LayoutParams) titleView.getLayoutParams();
        title.leftMargin = side;
        title.rightMargin = rightView.getVisibility() == GONE ? side : Math.max(side, rightView.getMeasuredWidth());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
        rightView.setVisibility(VISIBLE);
    }

    /** A "<" chevron in the title colour, used when the layout names no left icon. */
    private static class BackArrow extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BackArrow(int color) {
            paint.setColor(color);
            paint.setStrokeWidth(DisplayUtils.dpToPx(2));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float h = DisplayUtils.dpToPx(8), cx = getBounds().exactCenterX(), cy = getBounds().exactCenterY();
            canvas.drawLine(cx + h / 2, cy - h, cx - h / 2, cy, paint);
            canvas.drawLine(cx - h / 2, cy, cx + h / 2, cy + h, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return DisplayUtils.dpToPx(24);
        }

        @Override
        public int getIntrinsicHeight() {
            return DisplayUtils.dpToPx(24);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}
