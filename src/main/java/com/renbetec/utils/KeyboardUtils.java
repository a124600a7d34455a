/*
 * Static helpers for the soft keyboard: hiding it for an activity's window, showing it for a view
 * that can take focus, and stopping an EditText from raising it on focus. Each call looks up the
 * InputMethodManager from the Activity or Context it is given, and no state is kept between calls.
 */
package com.renbetec.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renbetec.baselib.task.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 软键盘工具类
 */
public class KeyboardUtils {
    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        View decorView = activity.getWindow().getDecorView();
        // The decor view's token stands for the whole window, so the keyboard is hidden whichever
        // child has focus; HIDE_NOT_ALWAYS leaves it up if the user opened it explicitly.
        manager.hideSoftInputFromWindow(decorView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Activity activity, View et) {
        InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is only requested when the view actually gains focus; a view that cannot
        // take focus gets nothing.
        if (et.requestFocus()) {
            manager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 解决android 4.0以上版本禁止软键盘弹出
     *
     * @param editText 禁止弹出软键盘的输入框
     * @return 软键盘是否被此次调用隐藏
     */

    public static boolean disableSoftInput(EditText editText, Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = false;
        // isOpen stays false unless the manager is active; otherwise the hide call's result
        // becomes the return value.
        if (imm.isActive()) {
            isOpen = imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        String methodName = null;
        // API 16 and up uses setShowSoftInputOnFocus and API 14–15 uses setSoftInputShownOnFocus;
        // below 14 no name is chosen and the field falls back to TYPE_NULL.
        if (Build.VERSION.SDK_INT >= 16/*JELLY_BEAN*/) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14/*ICE_CREAM_SANDWICH*/) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {

            try {

                // The setter is found by name and invoked with false, so the field can still take
                // focus without the keyboard showing.
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);

            } catch (NoSuchMethodException e) {

                // If the method is missing, this falls back to TYPE_NULL as on old devices; the
                // other reflection failures are only logged and leave the field unchanged.
                editText.setInputType(InputType.TYPE_NULL);
                Logger.error(e);
            } catch (IllegalAccessException e) {

                Logger.error(e);
            } catch (IllegalArgumentException e) {
                Logger.error(e);
            } catch (InvocationTargetException e) {
                Logger.error(e);
            }


        }
        return isOpen;
    }

}
