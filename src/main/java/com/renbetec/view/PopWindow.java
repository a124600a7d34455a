/*
 * Wraps a PopupWindow in one of three set-ups and adds guarded show and dismiss calls. Every
 * constructor makes the window close on outside touches and gives it a transparent background and
 * the system dialog animation. The constructors differ only in size and focus. Callers build it
 * with a content view, show it below an anchor or at a position, then dismiss it.
 */
package com.renbetec.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopWindow {

    private PopupWindow mPopupWindow;

    /**
     * Fills the parent and takes focus.
     */
    public PopWindow(Context mContext, View popView, int keybord) {

        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 点击其他地方消失
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        // 设置一个透明的背景，要不然无法实现点击popupwindow外面，popuwindow消失
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /**
     * Sizes to its content and does not take focus, so key input stays with the window beneath.
     */
    public PopWindow(Context mContext, View popView) {

        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 点击其他地方消失
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(false);
        mPopupWindow.update();
        // 设置一个透明的背景，要不然无法实现点击popupwindow外面，popuwindow消失
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /**
     * Uses the given width and height in pixels and takes focus.
     */
    public PopWindow(Context mContext, View popView, int width, int height) {

        mPopupWindow = new PopupWindow(popView, width, height);

        // 点击其他地方消失
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        // 设置一个透明的背景，要不然无法实现点击popupwindow外面，popuwindow消失
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    //弹窗显示在锚点视图下方
    public void showAsDropDown(View parentView) {
        mPopupWindow.showAsDropDown(parentView);
    }
    //弹窗显示在锚点视图下方， 并偏移
    public void showAsDropDown(View parentView, int x, int y) {
        mPopupWindow.showAsDropDown(parentView, x, y);
    }
    /**
     * 显示弹窗
     */
    public void showAtLocation(View parentView, int gravity, int x, int y) {
        // Showing a window that is already visible is skipped.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(parentView, gravity, x, y);
        }

    }

    public void dismiss() {
        // Dismissing a hidden window is skipped.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();// 隐藏弹窗
        }
    }

    public boolean isShow() {
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    /**
     * Returns the width given at construction, so for the first two constructors it is the
     * MATCH_PARENT or WRAP_CONTENT constant, not a pixel count.
     */
    public int getWidth() {
        return mPopupWindow.getWidth();
    }
}
