/*
 * Stateless click listener that only dismisses the dialog whose button was pressed; one shared
 * instance serves every caller because it holds no state.
 */
package com.renbetec.web.browser;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    private static final DismissListener INSTANCE = new DismissListener();

    private DismissListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
