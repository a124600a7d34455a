package com.renbetec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renbetec.baselib.task.DisplayUtils;

/**
 * Stub side of a coupon card, drawn as a ticket: a dashed tear line with half-circle notches.
 * Mode 3 is a usable coupon (accent colour), mode 1 an inactive one (grey), mode 2 a used one (grey,
 * with the use date).
 */
public class CustomTicketView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int ticketMode = 3;
    private String useDateText;

    public CustomTicketView(Context context) {
        this(context, null);
    }

    public CustomTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(DisplayUtils.dpToPx(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTicketMode(int mode) {
        this.ticketMode = mode;
        invalidate();
    }

    public void setUseDateText(String text) {
        this.useDateText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = ticketMode == 3 ? 0xfff5a623 : 0xffbbbbbb;
        float w = getWidth(), h = getHeight(), r = DisplayUtils.dpToPx(6);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffeeeeee);
        canvas.drawCircle(0, 0, r, paint);
        canvas.drawCircle(0, h, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(DisplayUtils.dpToPx(1));
        paint.setPathEffect(new DashPathEffect(new float[]{r / 2, r / 2}, 0));
        canvas.drawLine(0, r, 0, h - r, paint);
        paint.setPathEffect(null);
        if (ticketMode == 2 && useDateText != null) {
            textPaint.setColor(color);
            canvas.drawText(useDateText, w / 2, h - r - textPaint.descent(), textPaint);
        }
    }
}
