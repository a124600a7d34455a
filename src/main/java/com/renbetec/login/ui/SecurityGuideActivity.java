package com.renbetec.login.ui;

import android.app.Activity;

import com.renbetec.guide.GuidePresenter;
import com.renbetec.login.bean.LoginTarget;

/**
 * The security guide after login is the new-user guide: shown while KYC or the asset password is
 * pending and the guide is not done.
 */
public class SecurityGuideActivity {

    /** Returns true when the guide was opened; the caller then skips its own redirect. */
    public static boolean showIfNeeded(Activity activity, LoginTarget target) {
        return GuidePresenter.showGuideIfNeeded(activity, false);
    }
}
