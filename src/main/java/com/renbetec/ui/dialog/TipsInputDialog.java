/*
 * Non-cancelable dialog fragment that shows a trimmed tip text, collects a non-blank input and
 * returns it through a TradeSpotView.Callback. The tip travels in the fragment arguments from
 * newInstance to onCreateDialog. The callback is a plain field set with setListener and is not
 * kept in the arguments. On submit the dialog dismisses itself before calling the callback.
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
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.trade.ui.TradeSpotView;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.KeyboardUtils;
import com.renbetec.view.keyboard.CustomBoardView;

public class TipsInputDialog extends DialogFragment {
    private EditText inputField;
    private TextView tipsView;
    /**
     * Receives the trimmed input on submit; when null, the input is dropped once the dialog
     * closes.
     */
    private TradeSpotView.Callback listener;

    public TipsInputDialog() {
        // Empty constructor required for DialogFragment
    }

    public static TipsInputDialog newInstance(String tips) {
        TipsInputDialog frag = new TipsInputDialog();
        Bundle args = new Bundle();
        args.putString("tips", tips);
        frag.setArguments(args);
        return frag;
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        String tips = null;
        Bundle args = getArguments();
        if (args != null) {
            tips = args.getString("tips");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ek);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.gu, null);
        CustomBoardView keyboardView = (CustomBoardView) view.findViewById(R.id.ye);
        inputField = (EditText) view.findViewById(R.id.ach);
        // Delayed 100 ms on the main thread, so the keyboard request follows creation of the
        // dialog.
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override public void run() {
                KeyboardUtils.showKeyboard(getActivity(), inputField);
            }
        }, 100);

        tipsView = (TextView) view.findViewById(R.id.aci);
        // A null tip stays null instead of having trim called on it; for example "  Note " is
        // shown as "Note".
        String _tips = tips != null ? tips.trim() : tips;
        tipsView.setText(_tips);

        Button submitButton = (Button) view.findViewById(R.id.ack);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Trimmed, so blank input shows the error toast and keeps the dialog open.
                String input = inputField.getText().toString().trim();
                if (input == null || input.equals("")) {
                    CommonUtils.showToastResource(getActivity(), R.string.wo);
                } else {
                    KeyboardUtils.hideKeyboard(getActivity());
                    // Dismisses before notifying the listener, so the callback runs while the
                    // dialog is already closing.
                    dismiss();
                    if (listener != null) {
                        listener.onResult(input);
                    }
                }
            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.acj);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getActivity());
                dismiss();
            }
        });

        // Back presses and outside touches cannot close the dialog; only the buttons or host code
        // can.
        builder.setCancelable(false);
        setCancelable(false);
        builder.setView(view);

        return builder.create();
    }

    public void setListener(TradeSpotView.Callback listener) {
        this.listener = listener;
    }
}
