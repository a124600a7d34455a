/*
 * Full-screen popup for choosing a start and end date, both kept as seconds since the epoch.
 * setRange seeds both bounds and selects the start tab. The two tabs share one DatePicker, whose
 * change listener writes startTime or endTime depending on selectedTab; when a pick is out of
 * range it clamps the value and resets the picker. The confirm button reports the pair to the
 * DateRangeListener and dismisses the popup. setRange has to run before show, because until then
 * both bounds are 0 and the picker has not been initialised.
 */
package com.renbetec.account.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.utils.CommonUtils;

import java.util.Calendar;

public class DateRangePickerPopup extends PopupWindow implements View.OnClickListener {

    private Context context;

    private TextView startTab;
    private TextView startDateText;
    private TextView endTab;
    private TextView endDateText;
    private TextView hintText;
    private DatePicker datePicker;
    private TextView confirmButton;

    /**
     * 1 means the start tab; any other value set by selectTab means the end tab.
     */
    private int selectedTab;
    /**
     * In seconds. Picker edits store 00:00:00 of a day for the start and 23:59:59 for the end,
     * while setRange stores whatever it is given.
     */
    private long startTime;
    private long endTime;

    // Keeps the start day within [2010-01-01, end] and the end day within [start, today]
    DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Months are zero-based, as DatePicker supplies them, so (2010, 0, 1) is 1 January
            // 2010. On a clamp, init re-registers the same listener and moves the wheels back; for
            // example, picking 2009-05-03 snaps to 2010-01-01.
            if (selectedTab == 1) {
                if (CommonUtils.dateTimeToSeconds(year, monthOfYear, dayOfMonth, 0, 0, 0) < CommonUtils.dateTimeToSeconds(2010, 0, 1, 0, 0, 0)) {
                    startTime = CommonUtils.dateTimeToSeconds(2010, 0, 1, 0, 0, 0);
                    startDateText.setText(CommonUtils.formatDotDate(startTime * 1000));
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(startTime * 1000);
                    datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), dateChangedListener);
                } else if (CommonUtils.dateTimeToSeconds(year, monthOfYear, dayOfMonth, 0, 0, 0) > endTime) {
                    // A start after the end moves to the start of the end's day, so a one-day
                    // range stays possible.
                    startTime = CommonUtils.startOfDaySeconds(endTime * 1000);
                    startDateText.setText(CommonUtils.formatDotDate(startTime * 1000));
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(startTime * 1000);
                    datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), dateChangedListener);
                } else {
                    startTime = CommonUtils.dateTimeToSeconds(year, monthOfYear, dayOfMonth, 0, 0, 0);
                    startDateText.setText(CommonUtils.formatDotDate(startTime * 1000));
                }

            } else {
                // The picked day is compared at 23:59:59, so choosing the start's own day is
                // accepted. An earlier day snaps to the end of the start's day, and a day after
                // today snaps to the end of today.
                if (CommonUtils.dateTimeToSeconds(year, monthOfYear, dayOfMonth, 23, 59, 59) < startTime) {
                    endTime = CommonUtils.endOfDaySeconds(startTime * 1000);
                    endDateText.setText(CommonUtils.formatDotDate(endTime * 1000));
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(endTime * 1000);
                    datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), dateChangedListener);
                } else if (CommonUtils.dateTimeToSeconds(year, monthOfYear, dayOfMonth, 23, 59, 59) > CommonUtils.endOfDaySeconds(CommonUtils.currentTimeMillis())) {
                    endTime = CommonUtils.endOfDaySeconds(CommonUtils.currentTimeMillis());
                    endDateText.setText(CommonUtils.formatDotDate(endTime * 1000));
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(endTime * 1000);
                    datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), dateChangedListener);
                } else {
                    endTime = CommonUtils.dateTimeToSeconds(year, monthOfYear, dayOfMonth, 23, 59, 59);
                    endDateText.setText(CommonUtils.formatDotDate(endTime * 1000));
                }
            }
        }
    };

    public interface DateRangeListener {
        void onRangeChanged(long start, long end);
    }

    private DateRangeListener rangeListener;

    public DateRangePickerPopup(Context context) {
        super();
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.db, null);
        startTab = (TextView) root.findViewById(R.id.ys);
        startDateText = (TextView) root.findViewById(R.id.yt);
        endTab = (TextView) root.findViewById(R.id.yu);
        endDateText = (TextView) root.findViewById(R.id.yv);
        hintText = (TextView) root.findViewById(R.id.yw);
        datePicker = (DatePicker) root.findViewById(R.id.yy);
        // Blocks focus on the picker's inner fields, so the dates change only through the wheels
        // and not by typing.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        confirmButton = (TextView) root.findViewById(R.id.yx);

        startTab.setOnClickListener(this);
        endTab.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Fills the whole window and takes focus, so it receives key events while shown.
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(root);
    }

    public void show(Context context) {
        // The context must be an Activity, or the cast throws. The popup is shown over that
        // activity's decor view at the bottom centre.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Highlights the chosen tab, sets its hint and loads that tab's bound into the picker. Loading
     * through init does not fire onDateChanged, so the stored times are left unchanged.
     */
    private void selectTab(int index) {
        selectedTab = index;
        if (selectedTab == 1) {
            startTab.setTextColor(ContextCompat.getColor(context, R.color.g0));
            startTab.setBackgroundResource(R.color.f_);
            endTab.setTextColor(ContextCompat.getColor(context, R.color.f_));
            endTab.setBackgroundResource(R.drawable.cl);
            hintText.setText(R.string.po);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startTime * 1000);
            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), dateChangedListener);
        } else {
            startTab.setTextColor(ContextCompat.getColor(context, R.color.f_));
            startTab.setBackgroundResource(R.drawable.cl);
            endTab.setTextColor(ContextCompat.getColor(context, R.color.g0));
            endTab.setBackgroundResource(R.color.f_);
            hintText.setText(R.string.pr);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(endTime * 1000);
            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), dateChangedListener);
        }
    }

    /**
     * Values are seconds and are multiplied by 1000 only for formatting. Each call resets the
     * selection to the start tab.
     */
    public void setRange(long start, long end) {
        startTime = start;
        endTime = end;
        startDateText.setText(CommonUtils.formatDotDate(start * 1000));
        endDateText.setText(CommonUtils.formatDotDate(end * 1000));

        selectTab(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ys:
                selectTab(1);
                break;

            case R.id.yu:
                selectTab(2);
                break;

            case R.id.yx:
                // The listener is optional and receives seconds. The popup is dismissed whether or
                // not a listener is set.
                if (rangeListener != null) {
                    rangeListener.onRangeChanged(startTime, endTime);
                }
                dismiss();
                break;
        }
    }

    public void setRangeListener(DateRangeListener rangeListener) {
        this.rangeListener = rangeListener;
    }
}
