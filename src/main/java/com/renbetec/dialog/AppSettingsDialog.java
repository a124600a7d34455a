/*
 * Builds an alert dialog whose positive button opens this app's page in the system
 * application-details settings, and shows it when asked. Callers fill the nested Builder with a
 * message, optional title and button texts, a negative listener and a request code. build() passes
 * these to the private constructor, which creates the AlertDialog at once; show() then displays
 * it. The positive button starts the settings screen for a result from the host, so the result
 * comes back to the host under the chosen request code.
 */
package com.renbetec.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.renbetec.R;

/**
 * 唤起系统设置对话框
 */

public class AppSettingsDialog {

    /**
     * Created once in the constructor and only displayed by show(), so each build() call yields a
     * separate dialog.
     */
    private AlertDialog dialog;

    private AppSettingsDialog(@NonNull final Object host, @NonNull final Context context,
                              @NonNull String message, @Nullable String title,
                              @Nullable String positiveText, @Nullable String negativeText,
                              @Nullable DialogInterface.OnClickListener negativeListener,
                              int requestCode) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.eh);

        builder.setMessage(message);
        builder.setTitle(title);
        // Null or empty button texts fall back to the platform's OK and Cancel strings.
        positiveText = TextUtils.isEmpty(positiveText) ? context.getString(android.R.string.ok) : positiveText;
        negativeText = TextUtils.isEmpty(negativeText) ? context.getString(android.R.string.cancel) : negativeText;
        // Any code of zero or below, including the Builder's default of -1, becomes 16061, so the
        // host always receives a positive request code.
        final int finalRequestCode = requestCode > 0 ?
                requestCode :
                16061;

        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 创建一个intent作为设置的跳转
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI carrying this app's package name makes the details-settings intent
                // open this app's own page rather than a list.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                launchSettings(host, intent, finalRequestCode);
            }
        });
        // With a null listener this button only closes the dialog.
        builder.setNegativeButton(negativeText, negativeListener);
        dialog = builder.create();
        // Touching outside the dialog does not dismiss it; the user must pick a button or press
        // back.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 启动设置
     *
     * @param object      activity、fragment、Fragment
     * @param intent      当前的intent
     * @param requestCode 请求码
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void launchSettings(Object object, Intent intent, int requestCode) {
        // Dispatches on the host's type so the result returns to that Activity or Fragment; a host
        // of any other type starts nothing.
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 显示对话框
     */
    public void show() {
        dialog.show();
    }

    public static class Builder {
        private Object host;
        private Context context;
        private String message;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener listener;
        /**
         * -1 means unset; the constructor replaces it with the default code.
         */
        private int requestCode = -1;

        public Builder(@NonNull Activity activity, @NonNull String message) {
            host = activity;
            this.context = activity;
            this.message = message;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.listener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(host, context, message, title, positiveText, negativeText, listener, requestCode);
        }
    }
}
