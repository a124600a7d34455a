package com.renbetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps the content given in the layout and switches between loading, error (tap to retry), empty
 * and content states.
 */
public class LoadingLayout extends FrameLayout {
    private final View loadingView;
    private final TextView errorView;
    private View emptyView;
    private OnClickListener retryListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        errorView = new TextView(context);
        errorView.setText("Load failed, tap to retry");
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(v -> {
            if (retryListener != null) retryListener.onClick(v);
        });
        TextView empty = new TextView(context);
        empty.setText("No data");
        empty.setGravity(Gravity.CENTER);
        emptyView = empty;
        addStateView(loadingView, LayoutParams.WRAP_CONTENT);
        addStateView(errorView, LayoutParams.MATCH_PARENT);
        addStateView(emptyView, LayoutParams.MATCH_PARENT);
    }

    private void addStateView(View view, int size) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        this.retryListener = listener;
    }

    public void setEmptyView(View view) {
        removeView(emptyView);
        emptyView = view;
        addStateView(view, LayoutParams.MATCH_PARENT);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showError() {
        show(errorView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showContent() {
        show(null);
    }

    /** Shows one state view, or, for null, the layout's own content children. */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == errorView || child == emptyView;
            child.setVisibility(state == null ? (isState ? GONE : VISIBLE) : (child == state ? VISIBLE : GONE));
        }
    }
}
