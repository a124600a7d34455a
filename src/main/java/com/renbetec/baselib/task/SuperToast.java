/*
 * Toast-like message shown by adding an inflated view straight to the WindowManager, which lets
 * the caller choose any duration in milliseconds. makeText only stores the text and duration. show
 * posts two runnables to a Handler created with the toast: one inflates, fills and adds the view,
 * and one removes it after the duration. cancel removes the view while it is attached and can also
 * be called early.
 */
package com.renbetec.baselib.task;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renbetec.baselib.R;
import com.renbetec.baselib.core.CApplication;

@SuppressWarnings({ "ResultOfMethodCallIgnored", "unused" })
public class SuperToast {
    private CharSequence message;
    private int duration;
    private WindowManager windowManager;
    private View view;
    private Handler handler;
    // The no-argument Handler binds to the looper of the constructing thread, so makeText must run
    // on a thread with a Looper, and the show runnables run on that thread.
    private SuperToast(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler();
    }

    // Builds a window that wraps its content, is translucent and uses the ToastAnimation style. It
    // cannot take touches or focus, keeps the screen on while shown, and sits centered with a 50
    // dp vertical offset converted by dpToPx.
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.ToastAnimation;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle(SuperToast.class.getSimpleName());
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.packageName = CApplication.getInstance().getPackageName();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.horizontalWeight = 1.0f;
        layoutParams.x = 0;
        layoutParams.y = DisplayUtils.dpToPx(50);
        return layoutParams;
    }

    private View createView() {
        LayoutInflater inflater = (LayoutInflater) CApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout params are not applied; the window
        // params from createLayoutParams size it instead.
        return inflater.inflate(R.layout.view_supertoast_layout, null);
    }

    public static SuperToast makeText(Context context, CharSequence message, int durationMs) {
        SuperToast toast = new SuperToast(context);
        toast.message = message;
        toast.duration = durationMs;
        return toast;
    }

    // Both runnables go to the same handler, and the add runnable is posted first, so it runs
    // before the delayed removal that fires duration ms later.
    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view = createView();
                if (view.getParent() != null) {
                    windowManager.removeViewImmediate(view);
                }
                // The layout must contain a TextView with the id message.
                TextView textView = (TextView) view.findViewById(R.id.message);
                textView.setText(message);
                windowManager.addView(view, createLayoutParams());
            }
        });

        handler.postDelayed(new Runnable() {
            public void run() {
                cancel();
            }
        }, duration);
    }

    // The parent check keeps a view that was never added, or was already removed, from being
    // removed again.
    public void cancel() {
        if (view != null && view.getParent() != null) {
            windowManager.removeViewImmediate(view);
        }
    }
}
