/*
 * Row model for IconItemAdapter, which it names through getViewHandlerName. The int fields are a
 * kind code and resource ids, all set once in the constructor with no setters.
 */
package com.renbetec.account.entity;

import android.view.View;

import com.renbetec.account.adapter.IconItemAdapter;
import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;

/**
 * 基本的菜单项，带一个图标和文本，点击回调回来
 */
public class MenuItem implements ViewHandlerNameProvider {

    /**
     * A kind of -1 makes IconItemAdapter drop the top icon and hide the bottom image.
     */
    private int kind;
    /**
     * title is a string resource id, passed to TextView.setText(int) rather than shown as a
     * number.
     */
    private int title;
    private int drawableRes;
    /**
     * A value of 0 means there is no bottom image, so the adapter hides that view.
     */
    private int imageRes;
    private View.OnClickListener clickListener;

    public MenuItem(int kind, int title, int drawableRes, int imageRes, View.OnClickListener clickListener) {
        this.kind = kind;
        this.title = title;
        this.drawableRes = drawableRes;
        this.imageRes = imageRes;
        this.clickListener = clickListener;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getKind() {
        return kind;
    }

    public int getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public String getViewHandlerName() {
        return IconItemAdapter.class.getName();
    }
}
