/*
 * Collects a permanent address, made of an optional picked region plus a typed detail line, and
 * returns it to the caller. The picker and the submit rules belong to PermanentAddressPresenter:
 * the view interface exposes the region TextView, the detail EditText and the submit button to it,
 * every text change is reported to it, and it toggles the picker row. On submit the combined text
 * goes back as extra "kyc_address" with RESULT_OK.
 */
package com.renbetec.kyc.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.kyc.presenter.PermanentAddressPresenter;
import com.renbetec.view.TopBar;

/**
 * 输入住址的页面
 */
public class KycPermanentAddressActivity extends BaseActivity implements
        View.OnClickListener, PermanentAddressPresenter.PermanentAddressView {
    private Button submitButton;
    private LinearLayout optionContainer;
    private TextView regionText;
    private EditText addressInput;
    private TopBar topBar;

    @Override
    protected IView createView() {
        return getPresenterView();
    }

    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2;
    }

    @Override
    protected void initViews() {
        submitButton = (Button)mViewHelper.getView(R.id.ke);
        // Nothing in this class enables the button again; it is handed to the presenter through
        // getSubmitButton.
        submitButton.setEnabled(false);
        optionContainer = (LinearLayout)mViewHelper.getView(R.id.kb);
        regionText = (TextView)mViewHelper.getView(R.id.kc);
        addressInput = (EditText)mViewHelper.getView(R.id.kd);
        topBar = (TopBar) mViewHelper.getView(R.id.ka);
    }

    @Override
    protected void initData() {
        submitButton.setOnClickListener(this);
        optionContainer.setOnClickListener(this);
        // The watcher fires on any text change of the region view, including one set by the
        // picker, and each change calls onAddressSelected.
        regionText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                ((PermanentAddressPresenter) getPresenter()).onAddressSelected();
            }
        });

        // Fires on every keystroke in the detail field, so the presenter re-evaluates the submit
        // state as the user types.
        addressInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                ((PermanentAddressPresenter) getPresenter()).updateSubmitState();
            }
        });
        topBar.setRightOnClickListener(this::openUdeskChat);
    }

    void openUdeskChat(View view) {
        UdeskSDKManager.getInstance().showRobotOrConversation(this);
    }

    @Override
    public EditText getDetailEditText() {
        return addressInput;
    }

    @Override
    public TextView getAddressView() {
        return regionText;
    }

    @Override
    public Button getSubmitButton() {
        return submitButton;
    }

    @Override
    public void setAddressPickerVisible(boolean visible) {
        // GONE removes the row from the layout, unlike INVISIBLE.
        optionContainer.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    protected PermanentAddressPresenter createPresenter() {
        return new PermanentAddressPresenter();
    }

    protected PermanentAddressPresenter.PermanentAddressView getPresenterView() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ke:
                Intent intent = new Intent();
                // With the picker shown, the region text is prefixed untrimmed and with no
                // separator, and only the detail is trimmed; for example region "X" and detail "
                // 12  " give "X12". Otherwise only the trimmed detail is returned.
                intent.putExtra("kyc_address",
                        ((PermanentAddressPresenter) getPresenter()).isAddressPickerShown()? regionText.getText().toString() + addressInput.getText().toString().trim():
                                addressInput.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Tapping the option row asks the presenter to open the picker.
            case R.id.kb:
                ((PermanentAddressPresenter) getPresenter()).showAddressPicker();
                break;
        }
    }

    /**
     * Empty callbacks let each watcher override only the callback it needs. The trade screen uses
     * it too.
     */
    public static abstract class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
