/*
 * Non-cancelable dialog fragment that shows a masked account email and asks for a password, which
 * it hands to the hosting AppConfigActivity together with a clear-after-submit flag. newInstance
 * stores the email and flag in the fragment arguments. onCreateDialog reads them back, inflates
 * the layout, caches the input and title views, and opens the soft keyboard shortly after. The
 * title and input setters only take effect once onCreateDialog has run, because the views are null
 * before that.
 */
package com.renbetec.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.activity.AppConfigActivity;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.KeyboardUtils;
import com.renbetec.view.keyboard.CustomBoardView;

/**
 * 对话框
 */
public class EmailInputDialog extends DialogFragment {
    private EditText inputField;
    private TextView titleView;
    /**
     * Read from the arguments in onCreateDialog and passed along with the password on submit.
     */
    private boolean clearAfterSubmit;

    public EmailInputDialog() {
        // Empty constructor required for DialogFragment
    }

    private CustomBoardView keyboardView;

    /**
     * Arguments go into a Bundle so that a fragment the framework recreates through the empty
     * constructor still has them.
     */
    public static EmailInputDialog newInstance(String email, boolean clearAfterSubmit) {
        EmailInputDialog frag = new EmailInputDialog();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putBoolean("clear", clearAfterSubmit);
        frag.setArguments(args);
        return frag;
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        String email = null;
        Bundle args = getArguments();
        if (args != null) {
            email = args.getString("email");
            clearAfterSubmit = args.getBoolean("clear");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ek);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.d8, null);

        keyboardView = (CustomBoardView) view.findViewById(R.id.ye);

        inputField = (EditText) view.findViewById(R.id.y9);

        TextView emailText = (TextView) view.findViewById(R.id.y8);
        titleView = (TextView) view.findViewById(R.id.yb);

        // A null or empty email leaves the text blank instead of passing it to the masking helper.
        if (email != null && !email.equals("")) {
            emailText.setText(CommonUtils.maskAccount(email));
        } else {
            emailText.setText("");
        }

        // Posted 100 ms later on the main thread, so the keyboard request comes after this method
        // has built and returned the dialog.
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override public void run() {
                KeyboardUtils.showKeyboard(getActivity(), inputField);
            }
        }, 100);

        Button submitButton = (Button) view.findViewById(R.id.yd);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The input is trimmed, so input made only of spaces counts as empty and shows the
                // error toast.
                String password = inputField.getText().toString().trim();
                if (password == null || password.equals("")) {
                    CommonUtils.showToastResource(getActivity(), R.string.wo);
                } else {
                    KeyboardUtils.hideKeyboard(getActivity());
                    // The password is delivered only when the host is AppConfigActivity, and the
                    // dialog is not dismissed here, so closing it after a submit is left to the
                    // host.
                    if (getActivity() instanceof AppConfigActivity) {
                        ((AppConfigActivity) getActivity()).submitPassword(password, clearAfterSubmit);
                    }
                }
            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.yc);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getActivity());
                dismiss();
            }
        });

        // Both the builder and the fragment are made non-cancelable, so back presses and outside
        // touches do not close it; the cancel button or the host must dismiss it.
        builder.setCancelable(false);
        setCancelable(false);
        builder.setView(view);

        return builder.create();
    }

    /**
     * Does nothing until onCreateDialog has set titleView.
     */
    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setTitleTextRes(int res) {
        if (titleView != null) {
            titleView.setText(res);
        }
    }

    public void setInputText(String text) {
        if (inputField != null) {
            inputField.setText(text);
        }
    }
}
