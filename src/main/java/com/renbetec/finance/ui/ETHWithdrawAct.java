/*
 * ETH withdraw screen showing a chosen withdraw address, an amount input, the fee and the
 * available amount, and submitting through ETHWithdrawPresenter. The activity is its own presenter
 * view: the presenter fills the screen through the show methods, while user actions go the other
 * way through submitWithdraw and fetchBalance. Address picking and record viewing run as child
 * activities whose results come back in onActivityResult under request codes 200 and 204. The
 * submit button's enabled state is recomputed on every edit of the amount input from the
 * presenter's auth status.
 */
package com.renbetec.finance.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.presenter.ETHWithdrawPresenter;
import com.renbetec.utils.NumberUtils;

public class ETHWithdrawAct extends BaseActivity
        implements ETHWithdrawPresenter.ETHWithdrawView {

    /**
     * Last address parsed from the picker result; the presenter keeps its own reference through
     * setSelectedAddress.
     */
    private VirtualAddressInfo selectedAddress;

    private EditText addressEdit;
    private TextView submitButton;
    private TextView balanceView;

    @Override
    protected IView createView() {
        return getPresenterView();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a3;
    }

    @Override
    protected void initViews() {
        // addressEdit holds R.id.ee, the same view getAmountInput reads, so it is the amount
        // field.
        addressEdit = (EditText) viewFinder.findView(R.id.ee);
        submitButton = (TextView) viewFinder.findView(R.id.ei);
        balanceView = (TextView) viewFinder.findView(R.id.eg);
    }

    @Override
    protected void initData() {
        viewFinder.findView(R.id.e9).setOnClickListener(this::onSelectAddressClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        viewFinder.findView(R.id.ej).setOnClickListener(this::onRecordClick);

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the input at four decimal places; a non-empty result replaces the text,
                // while an empty one leaves the typed text as is.
                String after = NumberUtils.limitDecimalPlaces(s, 4);
                if (!TextUtils.isEmpty(after)) {
                    addressEdit.setText(after);
                }
                // Re-evaluates the submit button after each edit, including the clearing done by
                // finishWithdraw.
                showAuthDialog();
            }
        });
    }

    /**
     * Opens the address list in selection mode; request code 200 routes the chosen address back to
     * onActivityResult.
     */
    void onSelectAddressClick(View view) {
        startActivityForResult(new Intent(this, ETHManagerVirtualAddressActivity.class)
                .putExtra("select_address", true),
                200);
    }

    void onSubmitClick(View v) {
        ((ETHWithdrawPresenter) getPresenter()).submitWithdraw();
    }

    /**
     * Request code 204 makes onActivityResult refetch the balance whenever the record screen
     * returns, whatever its result code.
     */
    void onRecordClick(View v) {
        startActivityForResult(new Intent(this, ETHFinanceRecordActivity.class)
                        .putExtra("type", false),
                204);
    }

    protected ETHWithdrawPresenter newPresenter() {
        return new ETHWithdrawPresenter();
    }

    protected ETHWithdrawPresenter.ETHWithdrawView getPresenterView() {
        return this;
    }

    @Override
    public void showAvailableAmount(String amount) {

        viewFinder.findTextView(R.id.e8).setText(String.format(getString(R.string.cv), amount));
    }

    @Override
    public void finishWithdraw() {

        // Clearing the amount fires the text watcher, which disables submit because the input is
        // now empty.
        addressEdit.setText("");
        ((ETHWithdrawPresenter) getPresenter()).getAuthHelper().clearInputs();
    }

    @Override
    public void showSelectedAddress(VirtualAddressInfo address) {

        // The security icon is set or explicitly cleared, so picking a non-security address
        // removes an icon left from an earlier pick.
        if ("security".equals(address.getLevel())) {
            viewFinder.findTextView(R.id.ea).setCompoundDrawablesWithIntrinsicBounds(R.drawable.a5v, 0, 0, 0);
        } else {
            viewFinder.findTextView(R.id.ea).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        viewFinder.findTextView(R.id.ea).setText(address.getAlias());

        // Shows the address with a 0x prefix, adding it when missing: ab12 becomes 0xab12, while
        // 0xab12 stays as is. The address and its value must be non-null.
        if (!address.getAddress().startsWith("0x")) {
            viewFinder.findTextView(R.id.eb).setText("0x" + address.getAddress());
        } else
            viewFinder.findTextView(R.id.eb).setText(address.getAddress());

    }

    @Override
    public void showFee(String fee) {
        // The same fee fills both the fee line, with an ETH suffix, and the formatted text in
        // balanceView.
        viewFinder.findTextView(R.id.ef).setText(fee + "ETH");

        balanceView.setText(String.format(getString(R.string.hc), fee));
    }

    @Override
    public String getAmountInput() {
        return viewFinder.findEditText(R.id.ee).getText().toString().trim();
    }

    @Override
    public ViewGroup getContainer() {
        return (ViewGroup) viewFinder.findView(R.id.eh);

    }

    @Override
    public void showAuthDialog() {
        boolean pass = ((ETHWithdrawPresenter) getPresenter()).isAuthPassed();
        // Submit is enabled only when the trimmed amount is non-empty and the presenter reports
        // auth passed; an empty amount disables it regardless of auth.
        boolean enableSubmit = !TextUtils.isEmpty(getAmountInput()) ? pass : false;
        submitButton.setEnabled(enableSubmit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result counts only with RESULT_OK and non-null data; any return from request
        // 204 refreshes the balance, while a cancelled request 200 does nothing.
        if (resultCode == RESULT_OK && requestCode == 200) {
            if (data != null) {
                // The picker returns the address as a JSON string extra, parsed back into
                // VirtualAddressInfo.
                selectedAddress = JSON.parseObject(data.getStringExtra("select_withdraw_address"), VirtualAddressInfo.class);
                // Auth is updated when there was no address, or the previous one has a level and the
                // new level differs. A "security" address passes true. This must run before
                // setSelectedAddress replaces the address being compared.
                if (((ETHWithdrawPresenter) getPresenter()).getSelectedAddress() == null
                        || ((ETHWithdrawPresenter) getPresenter()).getSelectedAddress().getLevel() != null
                        && !((ETHWithdrawPresenter) getPresenter()).getSelectedAddress().getLevel().equals(selectedAddress.getLevel())) {
                    ((ETHWithdrawPresenter) getPresenter()).getAuthHelper().loadAuthInfo("WITHDRAW", "security".equals(selectedAddress.getLevel()));
                }
                ((ETHWithdrawPresenter) getPresenter()).setSelectedAddress(selectedAddress);

                showSelectedAddress(selectedAddress);
            }
        } else if (requestCode == 204) {
            ((ETHWithdrawPresenter) getPresenter()).fetchBalance(false);
        }
    }
}
