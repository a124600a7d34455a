/*
 * Shows an available app update passed as the "update_data" intent extra: version, file size and
 * change log. The base class calls initContentView, which inflates the layout, finds the views,
 * attaches listeners and fills in data in that order, since listeners and data need the views
 * found first. "Update now" hands the response to UpdateInstaller to download or install; checking
 * the ignore box records the version as ignored and closes. Any button click closes the activity.
 * The activity serves as its own presenter view.
 */
package com.renbetec.baselib.update;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renbetec.baselib.R;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.BaseMVPActivity;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.baselib.task.NetworkUtils;
import com.renbetec.baselib.task.ToastUtils;

import java.io.Serializable;

public class UpdateDialogActivity extends BaseMVPActivity implements View.OnClickListener,CompoundButton
        .OnCheckedChangeListener, UpdatePresenter.UpdateView {
    @Override
    protected IView createView() {
        return getView();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return createUpdatePresenter();
    }

    @Override
    protected void initContentView() {
        this.setContentView(R.layout.act_update);
        this.bindViews();
        this.bindListeners();
        this.initData();
    }

    Button updateNowButton;
    Button updateLaterButton;
    CheckBox ignoreCheckBox;
    TextView versionText;
    TextView versionSizeText;
    TextView contentText;
    UpdateResponseIntf updateResponse;

    private void bindViews() {
        updateNowButton = (Button) viewFinder.findView(R.id.update_now);
        updateLaterButton = (Button) viewFinder.findView(R.id.update_later);
        ignoreCheckBox = (CheckBox) viewFinder.findView(R.id.update_ignored);
        versionText = (TextView) viewFinder.findView(R.id.update_version);
        versionSizeText = (TextView) viewFinder.findView(R.id.update_version_size);
        contentText = (TextView) viewFinder.findView(R.id.update_content);
    }

    public void bindListeners() {
        updateNowButton.setOnClickListener(this);
        updateLaterButton.setOnClickListener(this);
        ignoreCheckBox.setOnCheckedChangeListener(this);
    }

    private void initData() {
        // A missing extra closes the activity before any view is filled.
        Serializable serializable = getIntent().getSerializableExtra("update_data");
        updateResponse = (UpdateResponseIntf)serializable;
        if (updateResponse == null) {
            finish();
            return;
        }
        // Version and size are inserted into format strings taken from resources.
        versionText.setText(String.format(getResources().getString(R.string.update_new_version_code),updateResponse.getVersion()));
        versionSizeText.setText(String.format(getResources().getString(R.string.update_new_version_size),updateResponse
                .getFileSize()));
        // the update log uses '#' as line separator
        String[] contents = updateResponse.getUpdateLog().split("#");
        StringBuffer stringBuffer = new StringBuffer();
        // Joins the pieces with newlines and no trailing newline; e.g. "a#b" gives "a\nb", and
        // since split drops trailing empty strings, "a#b#" also gives "a\nb".
        for (int i = 0; i < contents.length; i++) {
            stringBuffer.append(contents[i]);
            if (i != contents.length - 1) {
                stringBuffer.append("\n");
            }
        }
        contentText.setText(stringBuffer.toString());
    }

    protected UpdatePresenter createUpdatePresenter() {
        return new UpdatePresenter();
    }

    protected UpdatePresenter.UpdateView getView() {
        return this;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
        // Only checking acts; the stored ignored value is the file MD5, not the version text.
        if (isChecked) {
            UpdateInstaller.ignoreVersion(this,updateResponse);
            finish();
        }
    }

    /**
     * The dialog has no loading or message UI, so these view callbacks do nothing.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message,String type) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_now) {
            // Without Wi-Fi the user only gets a toast; the download is still requested, and
            // UpdateInstaller limits it to Wi-Fi networks.
            if (!NetworkUtils.isWifiConnected(this)) {
                ToastUtils.showLong(this,getResources().getString(R.string.update_use_wifi));
            }
            UpdateInstaller.downloadUpdate(this,updateResponse);
        }
        // Reached for both buttons, so "update later" simply closes the dialog.
        finish();
    }
}
