/*
 * A form for adding an ETH address: it takes an address, an alias and a checkbox that selects a
 * level string, then hands them to the presenter as a VirtualAddressInfo. Every text change calls
 * refreshView, which enables submit only when both fields are non-empty and the presenter reports
 * that auth has passed. The address format is checked only when the field loses focus, and a
 * failed check only shows a toast.
 */
package com.renbetec.finance.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.presenter.AddAddressPresenter;
import com.renbetec.utils.CommonUtils;

import java.util.regex.Pattern;

public class ETHAddVirtualAddressActivity extends BaseActivity implements AddAddressPresenter.AddAddressView {
    private EditText addressInput;
    private TextView submitButton;
    private EditText aliasInput;
    private CheckBox securityCheckBox;
    /**
     * Starts as "default", the checkbox switches it between "security" and "default", and it is
     * sent unchanged with each submit.
     */
    private String level = "default";

    @Override
    protected IView createView() {
        return getView();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ab;
    }

    @Override
    protected void initViews() {
        addressInput = (EditText) mViewHelper.findView(R.id.fp);
        submitButton = (TextView) mViewHelper.findView(R.id.fu);
        aliasInput = (EditText) mViewHelper.findView(R.id.fr);
        securityCheckBox = (CheckBox) mViewHelper.findView(R.id.fs);
    }

    @Override
    protected void initData() {
        securityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    level = "security";
                }else{
                    level = "default";
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new object on every tap, from the current field text, with the currency
                // always "eth".
                VirtualAddressInfo virtualAddressInfo = new VirtualAddressInfo();
                virtualAddressInfo.setAddress(addressInput.getText().toString());
                virtualAddressInfo.setAlias(aliasInput.getText().toString());
                virtualAddressInfo.setCurrency("eth");
                virtualAddressInfo.setLevel(level);
                ((AddAddressPresenter) getPresenter()).addAddress(virtualAddressInfo);
            }
        });
        addressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when focus leaves the field; an empty field fails the pattern, so it
                // shows the toast as well.
                if (!hasFocus && !isValidAddress()) {
                    CommonUtils.showToastResource(ETHAddVirtualAddressActivity.this, R.string.o1);
                }
            }
        });

        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshView();
            }
        });

        aliasInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshView();
            }
        });
    }

    @Override
    public void refreshView() {
        // TextUtils.isEmpty is true only for null or zero length, so a field holding only spaces
        // counts as filled.
        boolean addressFlag = !TextUtils.isEmpty(addressInput.getText());
        boolean aliasFlag = !TextUtils.isEmpty(aliasInput.getText());

        // The enabled state is worked out again only on text changes, so a later change in the
        // presenter's auth result shows up only at the next keystroke.
        submitButton.setEnabled((aliasFlag && addressFlag) && ((AddAddressPresenter) getPresenter()).isAuthPassed());
    }

    // 40 hex digits, with or without a leading "0x"
    private boolean isValidAddress() {
        String input = addressInput.getText().toString();

        // Example: "0x" plus 40 hex digits (42 characters) matches the first pattern, and 40 bare
        // hex digits match the second. Because Pattern.matches must cover the whole input, 39 or
        // 41 digits fail either way.
        String regx;
        if (input.startsWith("0x"))
            regx = "^0x[a-fA-F0-9]{40}";
        else
            regx = "[a-fA-F0-9]{40}";
        return Pattern.matches(regx, input);
    }

    protected AddAddressPresenter newPresenter() {
        return new AddAddressPresenter();
    }

    protected AddAddressPresenter.AddAddressView getView() {
        return this;
    }

    @Override
    public ViewGroup getContainer() {
        // Supplies the container view group that the view interface asks for.
        return (ViewGroup) mViewHelper.findView(R.id.ft);
    }
}
