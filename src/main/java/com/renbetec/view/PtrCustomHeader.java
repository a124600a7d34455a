package com.renbetec.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbetec.baselib.task.DisplayUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.R;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-down header: a spinner, the pull/release/refreshing text and the last refresh time. The time
 * is kept per related object (setLastUpdateTimeRelateObject), so it survives the screen.
 */
public class PtrCustomHeader extends LinearLayout implements PtrUIHandler {
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final TextView timeView;
    private String timeKey;

    public PtrCustomHeader(Context context) {
        this(context, null);
    }

    public PtrCustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = DisplayUtils.dpToPx(12);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(INVISIBLE);
        addView(progressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        titleView = new TextView(context);
        timeView = new TextView(context);
        timeView.setTextSize(11);
        timeView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(timeView);
        addView(texts);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("ptr_refresh_time", Context.MODE_PRIVATE);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        timeKey = object.getClass().getName();
        String saved = prefs().getString(timeKey, null);
        if (saved != null) showTime(saved);
    }

    public void setRefreshTime(String time) {
        showTime(time);
        if (timeKey != null) prefs().edit().putString(timeKey, time).apply();
    }

    private void showTime(String time) {
        timeView.setText(getResources().getString(R.string.cube_ptr_last_update) + time);
        timeView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(INVISIBLE);
        titleView.setText(R.string.cube_ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(INVISIBLE);
        titleView.setText(R.string.cube_ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
        titleView.setText(R.string.cube_ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(INVISIBLE);
        titleView.setText(R.string.cube_ptr_refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE) return;
        boolean over = indicator.getCurrentPosY() >= frame.getOffsetToRefresh();
        titleView.setText(over ? R.string.cube_ptr_release_to_refresh : R.string.cube_ptr_pull_down_to_refresh);
    }
}
