/*
 * A compound view with an add button, a subtract button, an editable number field and a unit
 * image, inflated from one layout into this RelativeLayout. Every constructor runs control, which
 * inflates the layout, binds the children and attaches the click listeners, so the setters that
 * touch child views only work after construction. setCount supplies the step and the number of
 * decimal places; both are zero until it is called. On each click the listener re-parses the
 * field's text, applies the step and writes the formatted result back.
 */
package com.renbetec.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renbetec.R;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NumberUtils;

import java.math.BigDecimal;

/**
 * 增加，减除数量自定义组件
 */
public class AddAndSubView extends RelativeLayout {
    /**
     * The step for each click. It goes through String.valueOf before parsing, so 0.1f becomes
     * "0.1" rather than its binary expansion.
     */
    float count;
    /**
     * The number of decimal places passed to CommonUtils.formatBigDecimal when a result is written
     * back.
     */
    int length;
    ImageView addButton;
    ImageView subButton;
    /**
     * Holds the last parsed value and is overwritten from the text on every click.
     */
    BigDecimal num = BigDecimal.ZERO;
    private EditText editText;
    private ImageView editUnit;
    private View mainLayout;


    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        control(context);
    }

    /**
     * editText only exists after control runs, so the initial value is written afterwards;
     * toPlainString shows 1E+3 as "1000".
     */
    public AddAndSubView(Context context, BigDecimal num) {
        super(context);
        this.num = num;
        control(context);
        editText.setText(num.toPlainString());
    }

    public AddAndSubView(Context context) {
        super(context);
        control(context);
    }

    /**
     * 设置加減控件的信息
     *
     * @param Count 每次加減的數量
     * @param len   保留的小數位數
     */
    public void setCount(float Count, int len) {
        count = Count;
        length = len;
    }

    /**
     * 加载布局，设置控件参数和事件
     */
    private void control(Context context) {
        // 加载布局
        initialise(context);
        // 设置布局内控件大小参数
        setViewsLayoutParm();
        // 设置布局内控件事件
        setViewListener();

    }

    private void initialise(Context context) {
        // 自定义View的layout
        mainLayout = LayoutInflater.from(context).inflate(R.layout.da, this, true);
        addButton = (ImageView) mainLayout.findViewById(R.id.yp);
        subButton = (ImageView) mainLayout.findViewById(R.id.yo);
        editText = (EditText) mainLayout.findViewById(R.id.yr);
        editUnit = (ImageView) mainLayout.findViewById(R.id.yq);
    }

    /**
     * 设置布局内控件大小参数
     */
    private void setViewsLayoutParm() {

        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT);
        parm.width = LinearLayout.LayoutParams.MATCH_PARENT;

    }

    public void setEditUnit(int ImageResId) {

        if (editUnit != null) {
            editUnit.setImageResource(ImageResId);
        }
    }

    public void setEditHint(int StringId) {
        if (editText != null) {
            editText.setHint(StringId);
        }
    }

    public void Drawable(Drawable add, Drawable sub) {
        addButton.setImageDrawable(add);
        subButton.setImageDrawable(sub);

    }

    public void setButtonBgResource(int resourceid1, int resourceid2) {
        addButton.setImageResource(resourceid1);
        subButton.setImageResource(resourceid2);
    }

    public void setButtonBgColor(int color1, int color2) {
        addButton.setBackgroundColor(color1);
        subButton.setBackgroundColor(color2);
    }

    private void setViewListener() {

        // Each button gets its own listener instance, and the clicked view's id decides whether to
        // add or subtract.
        this.addButton.setOnClickListener(new OnButtonClickListener());
        this.subButton.setOnClickListener(new OnButtonClickListener());
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Replaces the field that the click handler reads and writes; the inflated field stays in the
     * layout.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    class OnButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The text is re-read on every click, so typed edits count and empty text counts as
            // zero.
            String value = getEditText().getText().toString();
            if (TextUtils.isEmpty(value)) {
                num = BigDecimal.ZERO;
            } else
                num = NumberUtils.parseBigDecimal(value);
            // Add: a negative value is reset to zero. Otherwise the step is added, so text "2.5"
            // with step 0.5 gives 3, which is then formatted to length places.
            if (v.getId() == R.id.yp) {
                if (num.compareTo(BigDecimal.ZERO) < 0) {
                    Toast.makeText(getContext(), "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                    getEditText().setText(CommonUtils.formatBigDecimal(BigDecimal.ZERO, length));
                } else {
                    BigDecimal result = num.add(NumberUtils.parseBigDecimal(String.valueOf(count)));
                    getEditText().setText(CommonUtils.formatBigDecimal(result, length));

                }
            } else if (v.getId() == R.id.yo) {
                // Subtract: a value below the step shows a toast and writes a plain "0", without
                // length formatting, so "0.3" with step 0.5 becomes "0". Otherwise "2" with step
                // 0.5 becomes 1.5, formatted to length places.
                if (num.compareTo(NumberUtils.parseBigDecimal(String.valueOf(count))) < 0) {
                    Toast.makeText(getContext(), "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                    getEditText().setText("0");
                } else {
                    BigDecimal result = num.subtract(NumberUtils.parseBigDecimal(String.valueOf(count)));
                    if (result.compareTo(BigDecimal.ZERO) == -1) {
                        getEditText().setText(CommonUtils.formatBigDecimal(BigDecimal.ZERO, length));
                    } else {
                        getEditText().setText(CommonUtils.formatBigDecimal(result, length));
                    }
                }

            }
        }

    }

}
