/*
 * Holds the methods that page scripts call through the interface BaseWebPresenter.attach
 * registers. Each method that shows UI first checks that the presenter's view is active, then uses
 * the fragment's activity as the dialog owner. alert shows a one-button dialog that only
 * dismisses. goKyc shows a two-button dialog whose positive button starts the KycStatusManager
 * flow.
 */
package com.renbetec.web.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;

import com.renbetec.baselib.task.Logger;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.view.DialogUtils;

public class JsBridge {
    private BaseWebPresenter presenter;

    public JsBridge(BaseWebPresenter presenter) {
        this.presenter = presenter;
    }

    @JavascriptInterface
    public void ready() {
        // Has no effect beyond a debug log.
        Logger.debug("JS is ready for call");
    }

    @JavascriptInterface
    public void alert(String title, String message, String button) {
        // Inactive views get no dialog, so calls that arrive after the page is gone are dropped.
        if (presenter.getView().isActive()) {
            DialogUtils.showOneButtonDialog(
                presenter.getFragment().getActivity(),
                title, message, button,
                DismissListener.getInstance());
        }
    }

    @JavascriptInterface
    public void goKyc(String title, String message, String positive, String nagetive, int kycLevel) {
        if (presenter.getView().isActive()) {
            // Final so the positive-button callback can pass this same activity to the flow.
            final Activity activity = presenter.getFragment().getActivity();
            DialogUtils.showTwoButtonDialog(activity, title, message, nagetive, positive, new DialogUtils.DialogClickListener() {
                @Override
                public void onPositiveBtnClick(DialogInterface dialog, int whichButton) {
                    KycStatusManager.getInstance().startKycFlow(activity);
                }

                @Override
                public void onNagetiveBtnClick(DialogInterface dialog, int whichButton) {
                    // do nothing
                }
            });
        }
    }

}
