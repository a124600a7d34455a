/*
 * Binds list rows for per-symbol price alerts, each with an upper and a lower price field and an
 * upload checkbox. Each row's PriceConfig travels as the R.id.m tag on both inputs and on the box.
 * PriceTextWatcher writes typed prices into it and unchecks the box on any edit, and
 * onCheckedChanged checks the prices before setting the upload flag. One binder serves all rows,
 * so focusedPosition and firstFieldFocused, recorded by onFocusChange, let bindView return focus
 * to the field being edited when its row is rebound.
 */
package com.renbetec.homemarket.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.baselib.viewhandler.list.ListItemHandler;
import com.renbetec.baselib.viewhandler.list.ListItemViewHolder;
import com.renbetec.baselib.task.ViewFinder;
import com.renbetec.entity.PriceConfig;
import com.renbetec.homemarket.bean.PriceConfigBean;
import com.renbetec.utils.CommonUtils;

public class PriceConfigViewBinder implements View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener, ListItemHandler<PriceConfigBean> {

    /**
     * Position and field of the last focus change, shared by every row this binder serves.
     */
    private int focusedPosition;
    private boolean firstFieldFocused;

    @Override
    public int getLayoutId() {
        return R.layout.h0;
    }

    @Override
    public void bindView(ListItemViewHolder holder, int position, PriceConfigBean itemData, ViewGroup parentView) {
        PriceConfig priceConfig = itemData.getPriceConfig();

        ViewFinder finder = holder.getViewHelper();
        TextView textView = (TextView) finder.findView(R.id.adb);
        TextView symbolName = (TextView) finder.findView(R.id.ade);
        ImageView currencyIcon = (ImageView) finder.findView(R.id.adc);
        EditText upperPriceInput = (EditText) finder.findView(R.id.adg);
        EditText lowerPriceInput = (EditText) finder.findView(R.id.adh);
        CheckBox checkBox = (CheckBox) finder.findView(R.id.adf);

        upperPriceInput.setOnFocusChangeListener(this);
        lowerPriceInput.setOnFocusChangeListener(this);
        // onFocusChange reads the row position from this tag.
        upperPriceInput.setTag(R.id.q, position);
        lowerPriceInput.setTag(R.id.q, position);

        // Rebinding the focused row requests focus again on the field recorded last and moves the
        // cursor to the end of its text.
        if (focusedPosition == position) {
            if (firstFieldFocused) {
                upperPriceInput.requestFocus();
                upperPriceInput.setSelection(upperPriceInput.getText().toString().length());
            } else {
                lowerPriceInput.requestFocus();
                lowerPriceInput.setSelection(lowerPriceInput.getText().toString().length());
            }

        }

        TextView title = finder.findTextView(R.id.ada);
        String titleTmp = priceConfig.getName();
        title.setText(titleTmp);
        // isBtc values 1 and 3 pick their own label strings; any other value uses l6.
        if (priceConfig.getIsBtc() == 1) {
            textView.setText(parentView.getContext().getString(R.string.de));
        } else if (priceConfig.getIsBtc() == 3) {
            textView.setText(parentView.getContext().getString(R.string.h4));
        } else {
            textView.setText(parentView.getContext().getString(R.string.l6));
        }
        if ("cny".equals(priceConfig.getCurrency())) {
            currencyIcon.setImageResource(R.drawable.su);
        } else {
            currencyIcon.setImageResource(R.drawable.tg);
        }

        symbolName.setText(itemData.getSymbol());

        // The listener is detached while the stored state is applied, so setChecked on a recycled
        // box does not run the checks and toasts of onCheckedChanged against the previous row's
        // config, which the tag still holds at that point.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(priceConfig.isUpload());
        checkBox.setTag(R.id.m, priceConfig);
        checkBox.setOnCheckedChangeListener(this);

        upperPriceInput.setTag(R.id.m, priceConfig);
        // One watcher per EditText is kept in the R.id.n tag and reused; it is detached before
        // setText, because otherwise the programmatic text would clear the upload flag, uncheck
        // the box and write the formatted price back into the config.
        PriceTextWatcher upperPriceWatcher = (PriceTextWatcher) upperPriceInput.getTag(R.id.n);
        if (upperPriceWatcher == null) {
            upperPriceWatcher = new PriceTextWatcher(upperPriceInput, checkBox, true);
            upperPriceInput.setTag(R.id.n, upperPriceWatcher);
        } else {
            upperPriceInput.removeTextChangedListener(upperPriceWatcher);
        }

        // A stored price of "0" shows as an empty field; other values are shown with two decimals.
        if (!"0".equals(priceConfig.getTprice())) {
            upperPriceInput.setText(CommonUtils.formatNumberString(priceConfig.getTprice(), 2));
        } else {
            upperPriceInput.setText("");
        }
        upperPriceInput.addTextChangedListener(upperPriceWatcher);


        lowerPriceInput.setTag(R.id.m, priceConfig);
        PriceTextWatcher lowerPriceWatcher = (PriceTextWatcher) lowerPriceInput.getTag(R.id.n);
        if (lowerPriceWatcher == null) {
            lowerPriceWatcher = new PriceTextWatcher(lowerPriceInput, checkBox, false);
            lowerPriceInput.setTag(R.id.n, lowerPriceWatcher);
        } else {
            lowerPriceInput.removeTextChangedListener(lowerPriceWatcher);
        }
        if (!"0".equals(priceConfig.getBprice())) {
            lowerPriceInput.setText(CommonUtils.formatNumberString(priceConfig.getBprice(), 2));
        } else {
            lowerPriceInput.setText("");
        }
        lowerPriceInput.addTextChangedListener(lowerPriceWatcher);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.dispatchWindowFocusChanged(hasFocus);
        int position = (int) v.getTag(R.id.q);
        if (hasFocus) {
            focusedPosition = position;
        }
        // firstFieldFocused follows the id of whichever field reported last, on gaining and on
        // losing focus alike; only gaining focus moves focusedPosition.
        if (v.getId() == R.id.adg) {
            firstFieldFocused = true;
        } else {
            firstFieldFocused = false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PriceConfig item = (PriceConfig) buttonView.getTag(R.id.m);
        if (item != null) {
            // Checking needs at least one nonempty, nonzero price, and an upper price that is set
            // and nonzero must exceed the lower, where an empty price counts as -1. Traces: upper
            // 10 and lower 5 is accepted; upper 5 and lower 10 is rejected with a26; an empty
            // upper with lower 3 is accepted since tp is -1; upper 10 with an empty lower is
            // accepted since bp is -1; both empty or both 0 are rejected with j9.
            if (isChecked) {
                // -1 marks an empty price. Non-numeric text unchecks the box and shows a toast.
                float tp = -1f, bp = -1f;
                try {
                    if (!TextUtils.isEmpty(item.getTprice())) {
                        tp = Float.valueOf(item.getTprice());
                    }
                    if (!TextUtils.isEmpty(item.getBprice())) {
                        bp = Float.valueOf(item.getBprice());
                    }
                } catch (NumberFormatException e) {
                    buttonView.setChecked(false);
                    CommonUtils.showToastResource(buttonView.getContext(), R.string.j9);
                    return;
                }
                if (!"".equals(item.getTprice()) && tp != 0f
                        || bp != 0f && !"".equals(item.getBprice())) {
                    if (tp == -1f) {
                        item.setUpload(isChecked);
                    } else if (tp == 0f) {
                        item.setUpload(isChecked);
                    } else if (tp > bp) {
                        item.setUpload(isChecked);
                    } else {
                        // setChecked(false) re-enters this method with false, which stores upload
                        // as false.
                        buttonView.setChecked(false);
                        CommonUtils.showToastResource(buttonView.getContext(), R.string.a26);
                    }
                } else {
                    buttonView.setChecked(false);
                    CommonUtils.showToastResource(buttonView.getContext(), R.string.j9);
                }
            } else {
                // Unchecking clears the upload flag without any checks.
                item.setUpload(isChecked);
            }
        }
    }

    /**
     * Keeps a row's config in step with one price field; isTargetPrice selects whether it writes
     * tprice or bprice.
     */
    private class PriceTextWatcher implements TextWatcher {

        private boolean isTargetPrice;
        PriceConfig config;
        EditText editText;
        CheckBox uploadBox;

        public PriceTextWatcher(EditText editText, CheckBox uploadBox, boolean isTargetPrice) {
            this.editText = editText;
            this.uploadBox = uploadBox;
            this.isTargetPrice = isTargetPrice;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The config is read again from the tag on every edit, so once the view is rebound to
            // another row the watcher writes into that row's config.
            config = (PriceConfig) editText.getTag(R.id.m);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editText != null && uploadBox != null && config != null) {
                // Any edit withdraws the upload choice; unchecking the box also runs
                // onCheckedChanged with false.
                config.setUpload(false);
                uploadBox.setChecked(false);
                if (!TextUtils.isEmpty(s)) {
                    String[] splits = s.toString().split("\\.");
                    // More than two decimals are cut to two with a toast, e.g. 12.345 splits into
                    // 12 and 345 and becomes 12.34; the setText call re-enters this watcher with
                    // text that needs no further cut.
                    if (splits.length >= 2 && splits[1].length() > 2) {
                        CommonUtils.showToast(editText.getContext(), String.format(
                                editText.getResources().getString(R.string.ug), 2));
                        String str = (splits[0] + "." + splits[1].substring(0, 2));
                        editText.setText(str);
                        editText.setSelection(str.length());
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the field's current text, which may be empty; onCheckedChanged treats an empty
            // price as -1.
            if (isTargetPrice) {
                config.setTprice(editText.getText().toString());
            } else {
                config.setBprice(editText.getText().toString());
            }
        }
    }

}
