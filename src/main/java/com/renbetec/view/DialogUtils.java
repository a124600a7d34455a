/*
 * Builds and shows themed modal dialogs with AlertDialog.Builder, and tracks one shared static
 * PopupWindow. Most dialog methods inflate the same layout, put their message into its TextView,
 * wire the two buttons to a callback interface, and then call show(). The help-link dialogs color
 * part of a localized string and open a web page when the body is tapped. The static popupWindow
 * field is read by dismiss_dialog, popIsShowing and CANCEL, so whatever was stored there last is
 * the popup they act on.
 */
package com.renbetec.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.config.ApiUrls;
import com.renbetec.utils.CommonUtils;

public class DialogUtils {
    /**
     * One shared listener instance; attach it to a view so a tap closes whatever popupWindow
     * refers to at the moment of the click.
     */
    public static final cancel CANCEL = new cancel();

    /**
     * 隐藏dialog
     */
    public static void dismiss_dialog() {
        // The null and isShowing checks make this a no-op when no popup was stored or it is
        // already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setFocusable(false);
            popupWindow.dismiss();
        }
    }

    /**
     * 显示两个按钮的dialog
     *
     * @param strTitle    标题信息
     * @param strMessage  对话框信息
     * @param negativeStr 左按钮文字信息
     * @param positiveStr 右按钮文字信息
     */
    public static void show_twoButton_dialog(Context context, String strTitle, String strMessage, String negativeStr,
                                             String positiveStr, final BtnClick_callback callback) {
        // The message goes into the inflated layout's TextView rather than setMessage, so it uses
        // the layout's styling. The callback must be non-null because both button handlers call it
        // directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.eh);
        View v = LayoutInflater.from(context).inflate(R.layout.d9, null);
        TextView contentTv = (TextView) v.findViewById(R.id.yf);

        builder.setView(v)
                .setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative path always passes an empty string as msg.
                        callback.onNagetiveBtnClick("");
                    }
                })
                .setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveBtnClick();
                    }
                })
                .setCancelable(false);// 禁止返回键和点外部返回弹框取消
        contentTv.setText(strMessage);
        // A null or empty title leaves the dialog untitled, so only the layout body shows.
        if (!TextUtils.isEmpty(strTitle)) {
            builder.setTitle(strTitle);
        }
        builder.show();
    }

    /**
     * 杠杆确认弹框
     */
    public static void showCheckLeverDialog(final Context context, String positiveStr, String negativeStr, final BtnClick_callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.eh);
        View v = LayoutInflater.from(context).inflate(R.layout.d9, null);
        TextView contentTv = (TextView) v.findViewById(R.id.yf);
        // The span wraps a copy of the localized resource string so a color can be applied to part
        // of it.
        SpannableStringBuilder span = new SpannableStringBuilder(context.getString(R.string.tp));
        // The colored range depends on locale because each language's string differs. Offsets are
        // character positions with an exclusive end, so in English characters 22 through 48 are
        // colored. If the resource text is shorter than the end offset, setSpan throws
        // IndexOutOfBoundsException.
        if (CommonUtils.isEnglishLocale(context)) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.e6)), 22, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.e6)), 22, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onNagetiveBtnClick("");
            }
        }).setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onPositiveBtnClick();
            }
        });

        // A tap anywhere on the body opens the help page, while the buttons keep their own
        // handlers that report to the callback.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.openUrl(context, ApiUrls.LEVER_HELP_URL, context.getResources().getString(R.string.kq), context.getResources().getString(R.string.ih), false);
            }
        });

        // The spanned text is set only after the color span is applied, so the TextView shows the
        // colored version.
        contentTv.setText(span);
        builder.setView(v);
        builder.setCancelable(false);// 禁止返回键和点外部返回弹框取消
        builder.show();
    }


    /**
     * 计划委托开通
     */
    public static void showPlanTradeOpenDialog(final Context context, String positiveStr, String negativeStr, final BtnClick_callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.eh);
        View v = LayoutInflater.from(context).inflate(R.layout.d9, null);
        TextView contentTv = (TextView) v.findViewById(R.id.yf);
        // Same pattern as the lever dialog, with a resource title. The colored range is 25 to 57
        // in English and 9 to 19 otherwise, over this method's own string.
        SpannableStringBuilder span = new SpannableStringBuilder(context.getString(R.string.a0l));
        if (CommonUtils.isEnglishLocale(context)) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gy)), 25, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gy)), 9, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.setTitle(R.string.r2)
                .setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNagetiveBtnClick("");
                    }
                }).setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onPositiveBtnClick();
            }
        })
                .setView(v)
                .setCancelable(false);
        // Tapping the body opens the plan-trade help page instead of the lever one.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.openUrl(context, ApiUrls.PLAN_TRADE_HELP_URL, context.getResources().getString(R.string.r5), context.getResources().getString(R.string.ih), false);
            }
        });
        contentTv.setText(span);
        builder.show();
    }

    /**
     * 计划委托下单二次确认弹框
     */
    public static void showPlacePlanTradeDialog(final Context context, String positiveStr, String negativeStr, final BtnClick_callback callback) {
        // A fixed message from resources with no title, no colored span and no link. It cannot be
        // cancelled, so one of the two buttons must be pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.eh);
        View v = LayoutInflater.from(context).inflate(R.layout.d9, null);
        TextView contentTv = (TextView) v.findViewById(R.id.yf);
        builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onNagetiveBtnClick("");
            }
        }).setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onPositiveBtnClick();
            }
        })
                .setView(v)
                .setCancelable(false);
        contentTv.setText(R.string.nr);
        builder.show();
    }

    /**
     * 单选button
     */
    public static void showSingleChoiceItemsDialog(Context context, int checkedItem, final SingleChoiceItemsBtnClick callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.eh);
        // checkedItem is the index preselected in the array resource, and -1 preselects none. The
        // dialog has no buttons, so it closes itself right after the first pick and reports the
        // clicked index.
        builder.setSingleChoiceItems(R.array.j, checkedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null callback is allowed; the dialog then just closes on selection.
                        if (callback != null)
                            callback.onSingleChoiceItemsBtnClick(which);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * 一个按钮的dialog
     */
    public static void showOneButtonDialog(Context context, String title, String message, String onBtn, DialogInterface.OnClickListener listener) {
        // Only the positive button reports to the listener. Cancelable is left at its default, so
        // the back key or an outside tap can also close the dialog without any callback.
        new AlertDialog.Builder(context,R.style.eh).setTitle(title).setMessage(message).setNegativeButton("", null).setPositiveButton(onBtn, listener).show();
    }

    /**
     * 两个按钮的dialog（不可取消）
     */
    public static void showOneButtonDialog(Context mContext, String title, String message, String offBtn, String onBtn, DialogInterface.OnClickListener listener) {
        // Despite the name, this overload shows two buttons. The negative button has no listener,
        // so it only closes the dialog, and cancelling is disabled.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.eh);
        builder.setCancelable(false);
        builder.setTitle(title).setMessage(message).setNegativeButton(offBtn, null).setPositiveButton(onBtn, listener).show();
    }

    /**
     * 显示两个按钮的dialog
     *
     * @param context     当前activity 窗口
     * @param title       标题信息
     * @param message     对话框信息
     * @param negativeStr 左按钮文字信息
     * @param positiveStr 右按钮文字信息
     * @param callback    回调接口
     */
    public static void showTwoButtonDialog(final Context context, final String title, String message, String negativeStr,
                                           String positiveStr, final DialogClickListener callback) {
        // Unlike show_twoButton_dialog, this passes the dialog and button id through to the
        // callback and accepts a null callback. It stays cancelable, so closing without a button
        // press reports nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.eh);
        View v = LayoutInflater.from(context).inflate(R.layout.d9, null);
        TextView contentTv = (TextView) v.findViewById(R.id.yf);

        builder.setView(v)
                .setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onNagetiveBtnClick(dialog, which);
                        }
                    }
                })
                .setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onPositiveBtnClick(dialog, which);
                        }
                    }
                });
        contentTv.setText(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * 日期选择器
     *
     * @param context      当前activity 窗口
     * @param negativeStr  左按钮文字信息
     * @param positiveStr  右按钮文字信息
     * @param year         年
     * @param month        月
     * @param dayOfMonth   日
     * @param callback     回调接口
     */
    public static void showDatePickerDialog(Context context, String negativeStr, String positiveStr,
                                int year,int month,int dayOfMonth,final DatePickerDialog.OnDateSetListener callback) {
        // It uses a different dialog style and layout from the other dialogs. The month is
        // zero-based, following DatePicker, so passing 0 selects January.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ei);
        View v = LayoutInflater.from(context).inflate(R.layout.d6, null);
        final DatePicker datePicker = (DatePicker) v.findViewById(R.id.y3);
        // A null change listener means scrolling the picker reports nothing. Values are read only
        // when the positive button is pressed.
        datePicker.init(year,month,dayOfMonth,null);
        // The negative button has no listener, so it closes the dialog without calling the
        // callback.
        builder.setView(v).setNegativeButton(negativeStr, null)
                .setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(callback!=null){
                            // The year, month and day are read from the picker at click time, so
                            // the callback gets the final selection, still with a zero-based
                            // month.
                            callback.onDateSet(datePicker,datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
                        }
                    }
                });
        builder.show();
    }

    /**
     * 是否有popWindow显示
     */
    public static boolean popIsShowing() {
        // This reports true only when a popup was stored in popupWindow and is still on screen.
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 隐藏popwindow
     */
    private static class cancel implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }

    /**
     * 加载popwindow
     */
    public static PopupWindow pd = null;

    /**
     * Shared static state: every method here that closes or checks a popup uses this one
     * reference.
     */
    public static PopupWindow popupWindow = null;

    /**
     * The callback for the dialogs whose buttons are built here; in this class the negative
     * message is always an empty string.
     */
    public interface BtnClick_callback {
        void onNagetiveBtnClick(String msg);

        void onPositiveBtnClick();
    }

    /**
     * This variant hands back the dialog and button id so a caller can dismiss or tell the buttons
     * apart.
     */
    public interface DialogClickListener{
        void onNagetiveBtnClick(DialogInterface dialogInterface, int which);
        void onPositiveBtnClick(DialogInterface dialogInterface, int which);
    }

    /**
     * Receives the zero-based index of the picked array item.
     */
    public interface SingleChoiceItemsBtnClick {
        void onSingleChoiceItemsBtnClick(int which);
    }

}
