/*
 * Radio button with no button mark that scales its top compound drawable to a fraction of its
 * measured height. It can also draw an extra popup drawable at the top-right corner of that
 * drawable. The constructor reads three attributes: whether the popup shows, the popup drawable,
 * and the fraction. Each measure pass recomputes the top drawable's bounds and then places the
 * popup relative to them. onDraw paints the popup over the normal content only when it is visible.
 */
package com.renbetec.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.renbetec.baselib.R;
import com.renbetec.baselib.task.DisplayUtils;

public class PopupRadioButton extends RadioButton {

    private int popupVisibility = GONE;
    private Drawable popupDrawable;
    private float aspectRatio;

    public PopupRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    public PopupRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        // A transparent button drawable hides the radio circle.
        setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With null attrs, aspectRatio stays 0, so the top drawable is sized to zero.
        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PopupRadioButton);
            boolean showPopup = a.getBoolean(R.styleable.PopupRadioButton_showPopup,false);
            popupDrawable = a.getDrawable(R.styleable.PopupRadioButton_popupSrc);
            // With base 1, "50%" gives 0.5, while "50%p" uses base 100 and gives 50. When the
            // attribute is absent, the value is 0.5.
            aspectRatio = a.getFraction(R.styleable.PopupRadioButton_aspectRatio,1,100,0.5f);
            if (showPopup){
                popupVisibility = VISIBLE;
            }else {
                popupVisibility = GONE;
            }
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super.onMeasure so that getMeasuredHeight is current.
        layoutDrawables();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(popupVisibility == VISIBLE && popupDrawable != null){
            popupDrawable.draw(canvas);
        }
    }

    private void layoutDrawables(){
        float height = getMeasuredHeight();
        Drawable[] drawables = getCompoundDrawables();
        // Index 1 is the top drawable.
        Drawable drawable = drawables[1];
        if(drawable != null){
            float scale = 1.0f;
            if(drawable instanceof BitmapDrawable || drawable instanceof StateListDrawable){
                // scale is intrinsic height over width. Other drawable types are treated as
                // square.
                scale = drawable.getIntrinsicHeight()*1.0f/drawable.getIntrinsicWidth();
            }
            int drawableWidth;
            int drawableHeight;
            // Example with height 100 and aspectRatio 0.5. When scale is 2, the width is 25 and
            // the height is 50. When scale is 0.5, the box is 50 by 50.
            if(scale > 1){
                //宽度小于高度，设置width
                drawableWidth = (int)(height*aspectRatio/scale);
                drawableHeight = (int)(drawableWidth*scale);
            }else {
                //宽度大于高度，设置height
                drawableHeight = (int)(height*aspectRatio);
                drawableWidth = drawableHeight;
            }

            // dy centres a wide drawable inside its square box. For a 50 by 50 box and scale 0.5,
            // dy is (50 - 25) / 2 = 12, giving bounds 0, 12, 50, 37.
            int dy = (drawableHeight-(int)(drawableWidth*scale))/2;
            drawable.setBounds(0,dy,drawableWidth,(int)(drawableWidth*scale)+dy);
            // Setting the drawables again makes the TextView use the new bounds.
            setCompoundDrawables(drawables[0],drawables[1],drawables[2],drawables[3]);
        }

        if(popupDrawable != null && drawable != null){
            float width = getMeasuredWidth();
            int popWidth;
            int popHeight;
            if(popupDrawable instanceof BitmapDrawable || popupDrawable instanceof StateListDrawable){
                popWidth = popupDrawable.getIntrinsicWidth();
                popHeight = popupDrawable.getIntrinsicHeight();
            }else {
                // A popup that is not a bitmap or state list gets a 30dp square.
                popHeight = DisplayUtils.dpToPx(30.0f);
                popWidth = popHeight;
            }
            Rect drawableBounds = drawable.getBounds();
            // The popup's left edge sits at the horizontal centre plus half the drawable width,
            // which is the drawable's right edge when the drawable is centred.
            int left = (int)(width/2+drawableBounds.width()/2);
            // The popup's bottom is cy, so half of it overlaps the drawable's top and half rises
            // above it. A 30px popup spans drawable top minus 15 to drawable top plus 15, offset
            // by the top padding.
            int cy = getPaddingTop()+drawableBounds.top+popHeight/2;
            popupDrawable.setBounds(left,cy-popHeight,left+popWidth,cy);
        }
    }
}
