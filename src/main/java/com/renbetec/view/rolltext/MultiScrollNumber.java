package com.renbetec.view.rolltext;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.math.BigDecimal;

/**
 * Shows a number whose changed digits roll from the old value to the new one.
 */
public class MultiScrollNumber extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String oldText = "";
    private String text = "";
    private float progress = 1f;
    private ValueAnimator animator;

    public MultiScrollNumber(Context context) {
        this(context, null);
    }

    public MultiScrollNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff333333);
        setTextSize(16);
    }

    public void setTextSize(int sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    /** Shows number with the given count of decimals (rounded down), rolling from the last value. */
    public void setNumber(double number, int decimals) {
        String next = BigDecimal.valueOf(number).setScale(decimals, BigDecimal.ROUND_DOWN).toPlainString();
        if (next.equals(text)) return;
        oldText = text;
        text = next;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        progress = 0f;
        requestLayout();
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float baseline = getPaddingTop() - fm.ascent;
        canvas.save();
        canvas.clipRect(0, getPaddingTop(), getWidth(), getPaddingTop() + lineHeight);
        float x = getPaddingLeft();
        // Digits are aligned from the right, so units stay under units when the length changes.
        int shift = text.length() - oldText.length();
        for (int i = 0; i < text.length(); i++) {
            String now = text.substring(i, i + 1);
            int j = i - shift;
            String before = j >= 0 && j < oldText.length() ? oldText.substring(j, j + 1) : "";
            if (now.equals(before) || progress >= 1f) {
                canvas.drawText(now, x, baseline, paint);
            } else {
                float offset = lineHeight * progress;
                canvas.drawText(before, x, baseline - offset, paint);
                canvas.drawText(now, x, baseline + lineHeight - offset, paint);
            }
            x += paint.measureText(now);
        }
        canvas.restore();
    }
}
