// Stand-in for the load-more part of the pull-to-refresh fork (ultra-ptr 1.0.11 pulls down only): pulling up at the end shows the footer and calls PtrHandler2.onLoadMoreBegin; refreshComplete() ends it.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrLoadMoreFrameLayout extends PtrClassicFrameLayout {
    private View footer;
    private PtrHandler handler;
    private boolean pulling, loadingMore;
    private float downY, pull;
    private int touchSlop;

    public PtrLoadMoreFrameLayout(Context context) {
        super(context);
        init();
    }

    public PtrLoadMoreFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrLoadMoreFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        addPtrUIHandler(new PtrUIHandler() {
            @Override public void onUIReset(PtrFrameLayout frame) { }
            @Override public void onUIRefreshPrepare(PtrFrameLayout frame) { }
            @Override public void onUIRefreshBegin(PtrFrameLayout frame) { }
            @Override public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) { }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if (loadingMore) {
                    loadingMore = false;
                    offset(0);
                }
            }
        });
    }

    public void setFooterView(View footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer);
        offset(pull);
    }

    @Override
    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
        super.setPtrHandler(handler);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (footer != null) {
            measureChild(footer, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (footer != null) {
            footer.layout(0, b - t, r - l, b - t + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || !(handler instanceof PtrHandler2) || getContentView() == null || loadingMore || isRefreshing()) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - e.getY();
                if (!pulling && dy > touchSlop && ((PtrHandler2) handler).checkCanDoLoadMore(this, getContentView(), footer)) {
                    pulling = true;
                    downY = e.getY();
                    dy = 0;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    offset(Math.max(0, Math.min(dy / getResistance(), loadMoreOffset())));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (pull >= loadMoreOffset()) {
                        startLoadMore();
                    } else {
                        offset(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void startLoadMore() {
        loadingMore = true;
        offset(footer != null ? loadMoreOffset() : 0);
        if (footer instanceof PtrUIHandler) {
            ((PtrUIHandler) footer).onUIRefreshPrepare(this);
            ((PtrUIHandler) footer).onUIRefreshBegin(this);
        }
        ((PtrHandler2) handler).onLoadMoreBegin(this);
    }

    /** How far the content must be pulled up to load more: the footer's height, else 48dp. */
    private float loadMoreOffset() {
        return footer != null && footer.getMeasuredHeight() > 0 ? footer.getMeasuredHeight()
                : 48 * getResources().getDisplayMetrics().density;
    }

    private void offset(float pull) {
        this.pull = pull;
        if (getContentView() != null) {
            getContentView().setTranslationY(-pull);
        }
        if (footer != null) {
            footer.setTranslationY(-pull);
        }
    }
}
