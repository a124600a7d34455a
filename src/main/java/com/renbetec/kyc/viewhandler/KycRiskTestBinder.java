/*
 * Renders one risk-test question as a numbered title plus a RadioGroup of option buttons, reusing
 * buttons across binds. It adds buttons when an item has more options than the group has children,
 * hides and clears the surplus, then binds text, checked state and tags. Each button is tagged
 * with its option and its question, so the single group listener can update the options' checked
 * flags and the question's optionId when the user picks one. The binder itself is that listener
 * and keeps its own view-id counter.
 */
package com.renbetec.kyc.viewhandler;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renbetec.R;
import com.renbetec.activity.FeatureFlags;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemHandler;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemViewHolder;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.kyc.bean.KycRiskTestOption;
import com.renbetec.kyc.bean.KycRiskTestSubject;

import java.util.ArrayList;

public class KycRiskTestBinder implements RadioGroup.OnCheckedChangeListener, RecyclerItemHandler<KycRiskTestSubject> {

    // View.generateViewId() only for API >= 17
    private int nextViewId = 0xff;

    @Override
    public int getLayoutId() {
        return R.layout.en;
    }

    @Override
    public void bindView(RecyclerItemViewHolder holder, int position, KycRiskTestSubject item, ViewGroup parent) {
        ViewFinder viewFinder = holder.getHelper();

        final String question = item.getText();
        // The position is used unchanged as the number, so position 2 gives "2、" before the
        // question text.
        String text = position + "、" + question;
        viewFinder.findTextView(R.id.a7k).setText(text);

        // 选项
        RadioGroup optionsRg = (RadioGroup) viewFinder.findView(R.id.a7l);

        // A null option list is replaced by an empty one on the item itself, so the loops below
        // can rely on size().
        if (item.getOptions() == null) {
            item.setOptions(new ArrayList<KycRiskTestOption>());
        }

        // 添加按钮
        for (int i = optionsRg.getChildCount(); i < item.getOptions().size(); i++) {
            // The group only grows here: 2 existing buttons and 4 options add 2 new ones.
            optionsRg.addView(createOptionButton(holder.itemView.getContext()));
        }

        // 隐藏多余的按钮
        for (int i = item.getOptions().size(); i < optionsRg.getChildCount(); i++) {
            // Surplus buttons are hidden rather than removed, and their listener, check and tags
            // are cleared so a stale tag cannot update another question in onCheckedChanged. With
            // 5 buttons and 3 options, indices 3 and 4 are hidden.
            RadioButton optionButton = (RadioButton) optionsRg.getChildAt(i);
            optionButton.setVisibility(View.GONE);
            optionButton.setOnCheckedChangeListener(null);
            optionButton.setChecked(false);
            optionButton.setTag(R.id.m, null);
            optionButton.setTag(R.id.n, null);
        }

        // bind数据
        optionsRg.setOnCheckedChangeListener(null);
        // The group listener is detached above for the whole loop, so setting checked states does
        // not fire onCheckedChanged and rewrite the model.
        for (int i = 0; i < item.getOptions().size(); i++) {
            RadioButton optionButton = (RadioButton) optionsRg.getChildAt(i);
            optionButton.setVisibility(View.VISIBLE);
            optionButton.setText(item.getOptions().get(i).getText());
            // The button's own listener is also cleared before setChecked, so nothing reacts to
            // the programmatic check.
            optionButton.setOnCheckedChangeListener(null);
            boolean checked = item.getOptions().get(i).isChecked();
            optionButton.setChecked(checked);
            updateCheckIcon(optionButton, checked);
            optionButton.setTag(R.id.m, item.getOptions().get(i));
            optionButton.setTag(R.id.n, item);
        }

        // Reattached only after every visible button matches the model.
        optionsRg.setOnCheckedChangeListener(this);
    }

    private RadioButton createOptionButton(Context context) {
        RadioButton optionButton = new RadioButton(context);
        optionButton.setCompoundDrawablePadding(DisplayUtils.dpToPx(20.0F));
        optionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        optionButton.setButtonDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.kg)));
        optionButton.setTextColor(ContextCompat.getColor(context, FeatureFlags.flagOne ? R.color.eg : R.color.e3));
        optionButton.setPadding(0, DisplayUtils.dpToPx(15.0F), 0, DisplayUtils.dpToPx(15.0F));
        // API 17 and above use the framework id generator; older devices use this binder's
        // counter, which starts at 0xff and falls back to 1 once it passes 0x00FFFFFF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            optionButton.setId(View.generateViewId());
        } else {
            int id = nextViewId++;
            optionButton.setId(id > 0x00FFFFFF ? 1 : id);
        }
        return optionButton;
    }

    private void updateCheckIcon(CompoundButton checkBoxButton, boolean checked) {
        // Shows the checked or unchecked icon as the left compound drawable; the radio button
        // drawable itself is a plain colour.
        checkBoxButton.setCompoundDrawablesWithIntrinsicBounds(checked ? R.drawable.a5l : R.drawable.a5m, 0, 0, 0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Walks every button: the one whose id equals checkedId becomes selected and all others
        // are deselected. Only buttons whose option flag differs are touched, and hidden buttons
        // are skipped because their option tag is null.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton optionButton = (RadioButton) group.getChildAt(i);
            KycRiskTestOption option = (KycRiskTestOption) optionButton.getTag(R.id.m);
            KycRiskTestSubject kycRiskTestSubject = (KycRiskTestSubject) optionButton.getTag(R.id.n);
            boolean selected = optionButton.getId() == checkedId;
            if (option != null && option.isChecked() != selected) {
                option.setChecked(selected);
                if (selected) {
                    // Selecting stores the option's id on the question, which fires its listener.
                    kycRiskTestSubject.setOptionId(option.getOptionId());
                } else if (kycRiskTestSubject.getOptionId() == option.getOptionId()) {
                    // Deselecting resets optionId to -1 only if it still points at this option, so
                    // switching from option 7 to 9 is not undone when 7 is processed after 9.
                    kycRiskTestSubject.setOptionId(-1);
                }
                updateCheckIcon(optionButton, selected);
            }
        }
    }
}
