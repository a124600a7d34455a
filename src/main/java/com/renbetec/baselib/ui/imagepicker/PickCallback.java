/*
 * Receives the outcome of an ImagePicker pick: success, cancel or error.
 */
package com.renbetec.baselib.ui.imagepicker;

import android.net.Uri;

public interface PickCallback {

    void onSuccess(Uri uri);

    void onCancel();

    void onError(String error);
}
