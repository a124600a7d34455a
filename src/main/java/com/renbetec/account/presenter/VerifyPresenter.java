/*
 * On each resume asks AppLifecycleTracker to check access for the current activity, passing a
 * callback that finishes the activity once access is accepted.
 */
package com.renbetec.account.presenter;

import com.renbetec.base.BaseView;
import com.renbetec.base.Presenter;
import com.renbetec.lifecycle.AppLifecycleTracker;

public class VerifyPresenter extends Presenter<VerifyPresenter.VerifyView> {

    public interface VerifyView extends BaseView {

    }

    @Override
    public void onResume() {

        super.onResume();

        if (!AppLifecycleTracker.getInstance().checkAccess(getActivity(), new AppLifecycleTracker.AccessCallback() {
            @Override
            public void onAccepted() {
                close();
            }
        })) {
        }
    }

    /**
     * Finishes the hosting activity; called only from the access callback.
     */
    void close() {
        getActivity().finish();
    }
}
