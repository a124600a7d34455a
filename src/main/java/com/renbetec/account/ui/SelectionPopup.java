/*
 * Full-screen popup that lets the user pick one of three tab cells and one of four period cells,
 * and highlights the chosen cell in each row. It reports the pair to a listener when the confirm
 * text is tapped. Every cell click lands in onClick, which maps the view id to selectTab or
 * selectPeriod; those store the choice in selectedTab and selectedPeriod and recolor the whole
 * row. Construct it, optionally set a listener, then call showAtBottom with an Activity.
 */
package com.renbetec.account.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.view.ConstraintRatioRelativeLayout;

public class SelectionPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Used only to resolve color resources in selectTab and selectPeriod.
     */
    private Context context;

    private ConstraintRatioRelativeLayout firstTabLayout;
    private ConstraintRatioRelativeLayout secondTabLayout;
    private ConstraintRatioRelativeLayout thirdTabLayout;
    private ConstraintRatioRelativeLayout firstPeriodLayout;
    private ConstraintRatioRelativeLayout secondPeriodLayout;
    private ConstraintRatioRelativeLayout thirdPeriodLayout;

    /**
     * Fourth period cell. It is a bare TextView rather than a layout, so its background and text
     * color are both set on it directly, and its size is copied from the first tab cell.
     */
    private TextView lastOptionText;
    private TextView firstTabText;
    private TextView secondTabText;
    private TextView thirdTabText;
    private TextView firstPeriodText;
    private TextView secondPeriodText;
    private TextView thirdPeriodText;

    private OnSelectedListener listener;

    /**
     * Both start at 0, so confirming without any click reports tab 0 and period 0. The constructor
     * calls neither selectTab nor selectPeriod, so this code highlights no cell until one is
     * tapped.
     */
    private int selectedTab = 0,
            selectedPeriod = 0;

    public SelectionPopup(Context context) {
        this.context = context;
        // Inflated with a null parent because the popup window, not a view tree, hosts the
        // content; it becomes the content view at the end of the constructor.
        View mView = LayoutInflater.from(context).inflate(
                R.layout.dc, null);

        // 获取布局文件中的控件
        lastOptionText = (TextView) mView.findViewById(R.id.za);
        TextView confirmText = (TextView) mView.findViewById(R.id.zb);

        firstTabLayout = (ConstraintRatioRelativeLayout) mView.findViewById(R.id.yz);
        firstTabText = (TextView) mView.findViewById(R.id.z0);
        secondTabLayout = (ConstraintRatioRelativeLayout) mView.findViewById(R.id.z1);
        secondTabText = (TextView) mView.findViewById(R.id.z2);
        thirdTabLayout = (ConstraintRatioRelativeLayout) mView.findViewById(R.id.z3);
        thirdTabText = (TextView) mView.findViewById(R.id.z4);
        firstPeriodLayout = (ConstraintRatioRelativeLayout) mView.findViewById(R.id.z5);
        firstPeriodText = (TextView) mView.findViewById(R.id.z6);
        secondPeriodLayout = (ConstraintRatioRelativeLayout) mView.findViewById(R.id.z7);
        secondPeriodText = (TextView) mView.findViewById(R.id.z8);
        thirdPeriodLayout = (ConstraintRatioRelativeLayout) mView.findViewById(R.id.z9);
        thirdPeriodText = (TextView) mView.findViewById(R.id.z_);

        // Deferred with post so it runs after the first layout pass; before that, firstTabLayout
        // reports a width and height of 0 and the last period cell would collapse. The result is a
        // cell exactly the size of the first tab cell.
        lastOptionText.post(new Runnable() {
            public void run() {
                ViewGroup.LayoutParams layoutParams = lastOptionText.getLayoutParams();
                layoutParams.height = firstTabLayout.getHeight();
                layoutParams.width = firstTabLayout.getWidth();
                lastOptionText.setLayoutParams(layoutParams);
            }
        });

        // Every tappable cell and the confirm text share this one listener; onClick tells them
        // apart by view id.
        confirmText.setOnClickListener(this);
        firstTabLayout.setOnClickListener(this);
        secondTabLayout.setOnClickListener(this);
        thirdTabLayout.setOnClickListener(this);
        firstPeriodLayout.setOnClickListener(this);
        secondPeriodLayout.setOnClickListener(this);
        thirdPeriodLayout.setOnClickListener(this);
        lastOptionText.setOnClickListener(this);

        // Focusable so the popup takes input while shown; MATCH_PARENT on both axes makes it cover
        // the window it is shown over.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setContentView(mView);
    }

    /**
     * The chosen cell gets background f_ with text g0, and the other two get background g0 with
     * text e3. Any type other than 0 or 1 selects the third tab, so the 2 that onClick passes
     * lands in the else branch.
     */
    private void selectTab(int type) {
        selectedTab = type;
        if (type == 0) {
            firstTabLayout.setBackgroundResource(R.color.f_);
            firstTabText.setTextColor(ContextCompat.getColor(context, R.color.g0));
            secondTabLayout.setBackgroundResource(R.color.g0);
            secondTabText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            thirdTabLayout.setBackgroundResource(R.color.g0);
            thirdTabText.setTextColor(ContextCompat.getColor(context, R.color.e3));
        } else if (type == 1) {
            firstTabLayout.setBackgroundResource(R.color.g0);
            firstTabText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            secondTabLayout.setBackgroundResource(R.color.f_);
            secondTabText.setTextColor(ContextCompat.getColor(context, R.color.g0));
            thirdTabLayout.setBackgroundResource(R.color.g0);
            thirdTabText.setTextColor(ContextCompat.getColor(context, R.color.e3));
        } else {
            firstTabLayout.setBackgroundResource(R.color.g0);
            firstTabText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            secondTabLayout.setBackgroundResource(R.color.g0);
            secondTabText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            thirdTabLayout.setBackgroundResource(R.color.f_);
            thirdTabText.setTextColor(ContextCompat.getColor(context, R.color.g0));
        }
    }

    /**
     * Uses the same color pairing as selectTab, across four cells including lastOptionText. Only
     * 0, 12 and 14 have their own branches; any other value, such as the 15 sent by onClick,
     * highlights lastOptionText. That raw value is still what the listener receives.
     */
    private void selectPeriod(int period) {
        selectedPeriod = period;
        if (period == 0) {
            firstPeriodLayout.setBackgroundResource(R.color.f_);
            firstPeriodText.setTextColor(ContextCompat.getColor(context, R.color.g0));
            secondPeriodLayout.setBackgroundResource(R.color.g0);
            secondPeriodText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            thirdPeriodLayout.setBackgroundResource(R.color.g0);
            thirdPeriodText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            lastOptionText.setBackgroundResource(R.color.g0);
            lastOptionText.setTextColor(ContextCompat.getColor(context, R.color.e3));
        } else if (period == 12) {
            firstPeriodLayout.setBackgroundResource(R.color.g0);
            firstPeriodText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            secondPeriodLayout.setBackgroundResource(R.color.f_);
            secondPeriodText.setTextColor(ContextCompat.getColor(context, R.color.g0));
            thirdPeriodLayout.setBackgroundResource(R.color.g0);
            thirdPeriodText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            lastOptionText.setBackgroundResource(R.color.g0);
            lastOptionText.setTextColor(ContextCompat.getColor(context, R.color.e3));
        } else if (period == 14) {
            firstPeriodLayout.setBackgroundResource(R.color.g0);
            firstPeriodText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            secondPeriodLayout.setBackgroundResource(R.color.g0);
            secondPeriodText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            thirdPeriodLayout.setBackgroundResource(R.color.f_);
            thirdPeriodText.setTextColor(ContextCompat.getColor(context, R.color.g0));
            lastOptionText.setBackgroundResource(R.color.g0);
            lastOptionText.setTextColor(ContextCompat.getColor(context, R.color.e3));
        } else {
            firstPeriodLayout.setBackgroundResource(R.color.g0);
            firstPeriodText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            secondPeriodLayout.setBackgroundResource(R.color.g0);
            secondPeriodText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            thirdPeriodLayout.setBackgroundResource(R.color.g0);
            thirdPeriodText.setTextColor(ContextCompat.getColor(context, R.color.e3));
            lastOptionText.setBackgroundResource(R.color.f_);
            lastOptionText.setTextColor(ContextCompat.getColor(context, R.color.g0));
        }
    }

    /**
     * 显示Popup
     *
     * @param context 上下文环境
     */
    public void showAtBottom(Context context) {
        // The context must be an Activity or the cast throws ClassCastException. The popup is
        // anchored to that activity's decor view at the bottom, horizontally centered, with no
        // offset.
        this.showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Replaces any earlier listener; with null, confirm just dismisses.
     */
    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Selection clicks only update state and colors and keep the popup open; only the confirm
        // id zb closes it. Ids not listed do nothing.
        switch (v.getId()) {
            case R.id.yz:
                selectTab(0);
                break;
            case R.id.z1:
                selectTab(1);
                break;
            case R.id.z3:
                selectTab(2);
                break;
            case R.id.z5:
                selectPeriod(0);
                break;
            case R.id.z7:
                selectPeriod(12);
                break;
            case R.id.z9:
                selectPeriod(14);
                break;
            case R.id.za:
                selectPeriod(15);
                break;
            case R.id.zb:
                if(listener != null) {
                    listener.onSelected(selectedTab, selectedPeriod);
                }
                // Dismissed whether or not a listener is set.
                dismiss();
                break;
        }
    }

    /**
     * Receives tab 0, 1 or 2 and period 0, 12, 14 or 15, the values onClick passes to selectTab
     * and selectPeriod.
     */
    public interface OnSelectedListener{
        public void onSelected(int tab, int period);
    }
}
