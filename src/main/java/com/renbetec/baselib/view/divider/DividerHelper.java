/*
 * Reads divider settings from attributes: direction flags, colour, thickness and per-edge insets.
 * It adds to the host's padding so content clears the dividers, and draws each selected divider as
 * a filled rectangle. A host must call applyPadding from its setPadding override and drawDividers
 * from onDraw. Because applyPadding itself calls host.setPadding, inLayoutUpdate blocks the nested
 * call. Turning off setWillNotDraw lets the host's onDraw run.
 */
package com.renbetec.baselib.view.divider;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.renbetec.baselib.R;
import com.renbetec.baselib.task.DisplayUtils;

public class DividerHelper {
    private int dividerWidth;

    private int dividerColor;

    private int dividerDirection;

    private Paint paint;

    private ViewGroup host;

    /**
     * The insets are ordered left, top, right, bottom, which differs from the order of the
     * direction flag bits.
     */
    private int[] padding;

    /**
     * This is true when applyPadding may run and false while it is inside its own setPadding call.
     */
    boolean inLayoutUpdate = true;

    public DividerHelper(ViewGroup view, AttributeSet attrs) {
        host = view;
        host.setWillNotDraw(false);
        padding = new int[4];
        // In edit mode no attributes are read, so the direction stays 0 and nothing is padded or
        // drawn.
        if (view.isInEditMode()) {
            dividerWidth = 2;
        }

        if (attrs != null && !view.isInEditMode()) {
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.DividerRelativeLayout);
            dividerDirection = a.getInteger(R.styleable.DividerRelativeLayout_divider_direction, 0);
            dividerColor = a.getColor(R.styleable.DividerRelativeLayout_divider_color, Color.TRANSPARENT);
            // The default thickness is 0.5dp.
            dividerWidth = a.getDimensionPixelSize(R.styleable.DividerRelativeLayout_divider_width, DisplayUtils.dpToPx(0.5f));
            padding[0] = a.getDimensionPixelSize(R.styleable.DividerRelativeLayout_divider_paddingLeft, 0);
            padding[1] = a.getDimensionPixelSize(R.styleable.DividerRelativeLayout_divider_paddingTop, 0);
            padding[2] = a.getDimensionPixelSize(R.styleable.DividerRelativeLayout_divider_paddingRight, 0);
            padding[3] = a.getDimensionPixelSize(R.styleable.DividerRelativeLayout_divider_paddingBottom, 0);
            a.recycle();
        }

        applyPadding();

        paint = new Paint();
        paint.setColor(dividerColor);
    }

    void applyPadding() {
        if (!inLayoutUpdate) {
            return;
        }
        inLayoutUpdate = false;
        try {
            int left = host.getPaddingLeft();
            int right = host.getPaddingRight();
            int top = host.getPaddingTop();
            int bottom = host.getPaddingBottom();

            // direction flags: 1 = left, 2 = right, 4 = top, 8 = bottom
            if ((dividerDirection & 1) > 0) {
                // Example with direction 5 (left and top), left inset 4, width 2 and a host left
                // padding of 10: the left padding becomes 16.
                left += (padding[0] + dividerWidth);
            }
            if ((dividerDirection & 2) > 0) {
                right += (padding[2] + dividerWidth);
            }
            if ((dividerDirection & 4) > 0) {
                top += (padding[1] + dividerWidth);
            }
            if ((dividerDirection & 8) > 0) {
                bottom += (padding[3] + dividerWidth);
            }
            host.setPadding(left, top, right, bottom);
        } finally {
            // The finally block re-enables the guard even if setPadding throws.
            inLayoutUpdate = true;
        }
    }

    /**
     * Rectangles are inset by the padding array, not by the host's padding. With a measured width
     * of 200, width 2 and a right inset of 4, the right divider spans x from 194 to 196.
     */
    void drawDividers(Canvas canvas) {
        final int width = host.getMeasuredWidth();
        final int height = host.getMeasuredHeight();
        if ((dividerDirection & 1) > 0) {
            // Vertical dividers run from the top inset down to the height minus the bottom inset.
            canvas.drawRect(padding[0], padding[1], padding[0] + dividerWidth, height - padding[3], paint);
        }
        if ((dividerDirection & 2) > 0) {
            canvas.drawRect(width - dividerWidth - padding[2], padding[1], width - padding[2], height - padding[3], paint);
        }
        if ((dividerDirection & 4) > 0) {
            canvas.drawRect(padding[0], padding[1], width - padding[2], padding[1] + dividerWidth, paint);
        }
        if ((dividerDirection & 8) > 0) {
            canvas.drawRect(padding[0], height - dividerWidth - padding[3], width - padding[2], height - padding[3], paint);
        }
    }
}
