/*
 * A deposit screen: the presenter pushes the balance through showBalance and the address with its
 * QR bitmap through showQrCode. A long press on the copy area puts the shown address on the
 * clipboard, and the button opens the record list with the extra "type" set to true.
 */
package com.renbetec.finance.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.finance.presenter.EthAddressQrPresenter;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NumberUtils;

public class ETHDepositAct extends BaseActivity implements EthAddressQrPresenter.EthAddressQrView {
    private TextView addressText;
    private View copyContainer;
    private ImageView qrImage;
    private TextView addressValue;
    private TextView copyButton;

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
        return R.layout.a2;
    }

    @Override
    protected void initViews() {
        addressText = (TextView) mViewHelper.findView(R.id.e0);
        copyContainer = mViewHelper.findView(R.id.e1);
        qrImage = (ImageView) mViewHelper.findView(R.id.e3);
        addressValue = (TextView) mViewHelper.findView(R.id.e4);
        copyButton = (TextView) mViewHelper.findView(R.id.e6);
    }

    @Override
    protected void initData() {
        // Method references connect the listeners to copyAddress and openRecords; copyAddress
        // returns boolean because a long-click listener must report whether it consumed the press.
        copyContainer.setOnLongClickListener(this::copyAddress);
        copyButton.setOnClickListener(this::openRecords);
    }

    boolean copyAddress(View v) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever addressValue shows at that moment, so before showQrCode runs it copies
        // the layout's initial text; the address serves as both the clip label and its text.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(addressValue.getText(), addressValue.getText()));
        CommonUtils.showToastResource(this, R.string.b8);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    void openRecords(View v) {
        startActivity(new Intent(this, ETHFinanceRecordActivity.class).putExtra("type", true));
    }

    protected EthAddressQrPresenter newPresenter() {
        return new EthAddressQrPresenter();
    }

    protected EthAddressQrPresenter.EthAddressQrView getView() {
        return this;
    }

    @Override
    public void showBalance(String balance) {
        // Formats the balance string with NumberUtils, passing 4, and places the result into the
        // format string resource.
        addressText.setText(String.format(getString(R.string.cv), NumberUtils.formatNumberString(balance, 4)));
    }

    @Override
    public void showQrCode(String address, Bitmap image) {
        addressValue.setText(address);
        // A null bitmap leaves the current image as it is, while the address text still updates.
        if (image != null)
            qrImage.setImageBitmap(image);
    }
}
