/*
 * Re-fetches the current user when an activity returns OK with request code 5; any other code or
 * result does nothing.
 */
package com.renbetec.utils;

import android.app.Activity;

import com.renbetec.account.helper.UserSession;
import com.renbetec.network.rx.BaseSubscriber;

public class ActivityResultHandler {
    public static void handleActivityResult(int requestCode, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Passing null to bindToLifecycleIo skips lifecycle binding, so the fetch runs to
                // completion even if the caller has gone away.
                case 5:
                    // Refresh current user
                    UserSession.getInstance().fetchUser()
                            .compose(RxUtils.bindToLifecycleIo(null))
                            .subscribe(new BaseSubscriber());
                    break;

                default:
                    break;
            }
        }
    }
}
