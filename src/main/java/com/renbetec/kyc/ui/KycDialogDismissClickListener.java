/*
 * Provides one shared, stateless dialog button listener. getInstance always returns the same
 * static instance, and every click, whatever the button index, dismisses the dialog it came from.
 */
package com.renbetec.kyc.ui;

import android.content.DialogInterface;

final class KycDialogDismissClickListener implements DialogInterface.OnClickListener {

    private static final KycDialogDismissClickListener INSTANCE =
            new KycDialogDismissClickListener();

    private KycDialogDismissClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
