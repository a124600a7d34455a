/*
 * Shows short text messages from any thread, hopping to the main thread and replacing any toast
 * still on screen. Whether the app may post notifications is checked once, when the class loads,
 * and that flag picks the display path for the life of the process. When notifications are
 * allowed, a system Toast with a centered custom layout is used; otherwise a SuperToast is used.
 * postToast routes each request to showToast on the main thread. showToast cancels the previous
 * toast before it creates and shows a new one.
 */
package com.renbetec.baselib.task;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renbetec.baselib.R;
import com.renbetec.baselib.core.CApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastUtils {
    // System toasts are only used when the app may post notifications; otherwise SuperToast is used
    private static boolean notificationsEnabled = false;

    static {
        // The check runs only once. A permission change made while the process is alive is not
        // seen until the class is loaded again.
        notificationsEnabled = areNotificationsEnabled(CApplication.getInstance());
    }

    private static void postToast(final Context context, final String msg, final int showPeriod) {

        // A null context or a null or empty message is dropped without notice.
        if (context != null && !TextUtils.isEmpty(msg)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToast(context, msg, showPeriod);
            } else {
                // An Activity runs the work through runOnUiThread. Any other context gets a new
                // Handler bound to the main looper.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(context, msg, showPeriod);
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(context, msg, showPeriod);
                        }
                    });
                }
            }
        }
    }

    /**
     * Kept until the next toast replaces it, so the shown toast can still be cancelled.
     */
    private static ToastHolder currentToast;

    /**
     * currentToast is not cleared here, so a later call cancels the same holder again.
     */
    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    /**
     * This must run on the main thread. It is only reached through postToast, which ensures that.
     */
    private static void showToast(Context context, String msg, int duration) {
        cancelToast();
        ToastHolder toast = ToastHolder.create(context, msg, duration);
        currentToast = toast;
        toast.show();
    }

    public static void showLong(final Context context, final String msg) {
        // These are milliseconds. create maps 3500 or more to LENGTH_LONG and anything else to
        // LENGTH_SHORT, so 2000 becomes LENGTH_SHORT. SuperToast receives the raw number.
        postToast(context, msg, 3500);
    }

    public static void showShort(final Context context, final String msg) {
        postToast(context, msg, 2000);
    }

    public static void showShortAppContext(final String msg) {
        postToast(CApplication.getInstance(), msg, 2000);
    }

    /**
     * Below API 16 this returns true. On API 16 to 18 it stays false. On 19 and later it asks
     * AppOpsManager, and any reflection or call failure is logged and yields false.
     */
    public static boolean areNotificationsEnabled(Context context) {
        boolean flag = false;

        if (Build.VERSION.SDK_INT >= 16) {
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    // checkOpNoThrow and OP_POST_NOTIFICATION are hidden, so they are reached via reflection
                    AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    ApplicationInfo appInfo = context.getApplicationInfo();
                    String pkg = context.getApplicationContext().getPackageName();
                    int uid = appInfo.uid;
                    Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod =
                            appOpsClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                    Field opPostNotificationValue =
                            appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                    // This is a static field, so the argument to get is ignored.
                    int value = (Integer) opPostNotificationValue.get(Integer.class);
                    // Only MODE_ALLOWED counts as enabled; every other mode returns false.
                    flag = ((Integer) checkOpNoThrowMethod.invoke(mAppOps, new Object[]{value, uid, pkg}))
                            == AppOpsManager.MODE_ALLOWED;
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Wraps either a system Toast or a SuperToast. Which field is set depends on
     * notificationsEnabled. show and cancel read the same flag, and it never changes after class
     * load, so they always use the field that create filled.
     */
    static class ToastHolder {
        private android.widget.Toast toast;
        private SuperToast compatToast;

        public ToastHolder(Toast toast) {
            this.toast = toast;
        }

        public ToastHolder(SuperToast toast) {
            compatToast = toast;
        }

        public static ToastHolder create(Context context, CharSequence text, int duration) {
            ToastHolder holder;
            if (notificationsEnabled) {
                View contentView = View.inflate(context, R.layout.view_supertoast_layout, null);
                ((TextView) contentView.findViewById(R.id.message)).setText(text);
                Toast toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                // For example, showLong passes 3500, which gives LENGTH_LONG, while showShort
                // passes 2000, which gives LENGTH_SHORT.
                toast.setDuration(duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.setView(contentView);
                holder = new ToastHolder(toast);
            } else {
                holder = new ToastHolder(SuperToast.makeText(context, text, duration));
            }
            return holder;
        }

        public void show() {
            if (notificationsEnabled) {
                toast.show();
            } else {
                compatToast.show();
            }
        }

        public void cancel() {
            if (notificationsEnabled) {
                toast.cancel();
            } else {
                compatToast.cancel();
            }
        }
    }
}
