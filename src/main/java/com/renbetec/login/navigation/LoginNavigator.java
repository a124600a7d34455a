/*
 * Routes the user to a destination that may need login. When a session exists, the LoginTarget is
 * shown at once. Otherwise the gesture check or the login screen is started, with the target
 * attached to the intent under the extra key "target".
 */
package com.renbetec.login.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.renbetec.account.helper.UserSession;
import com.renbetec.activity.HistoryOrderActivity;
import com.renbetec.login.bean.LoginTarget;
import com.renbetec.login.ui.SecurityVerificationActivity;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.utils.GestureUtils;

import java.io.Serializable;

public class LoginNavigator {

    public static void openHistoryOrder(Activity activity) {
        activity.startActivity(new Intent(activity, HistoryOrderActivity.class));
    }

    /**
     * Returns true when a verification or login screen was started, and false when the target was
     * shown directly. The logged-in path calls redirectTo with checkTrader false, so traders are
     * also sent to the target.
     */
    public static boolean loginOrRedirect(Activity activity, LoginTarget target) {
        if (UserSession.getInstance().isLoggedIn()) {
            redirectTo(activity, target, false);
            return false;
        } else {
            // add security verification
            if (GestureUtils.isGestureEnabled()) {
                // When gestures are enabled, the gesture screen comes before, and in place of, the
                // password login.
                openSecurityVerification(activity, target);
            } else {
                openLogin(activity, target);
            }

            return true;
        }
    }

    private static void openSecurityVerification(Activity activity, LoginTarget target) {
        Intent intent = new Intent(activity, SecurityVerificationActivity.class);
        attachTarget(intent, target);
        activity.startActivity(intent);
    }

    private static void openLogin(Activity activity, LoginTarget target) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        attachTarget(intent, target);
        activity.startActivity(intent);
    }

    /**
     * With checkTrader, a trader gets the "com.renbetec.trader.login" action and the target is
     * ignored. A null target does nothing.
     */
    public static void redirectTo(Activity activity, LoginTarget target, boolean checkTrader) {
        if (checkTrader) {
            if (UserSession.getInstance().isTrader()) {
                activity.startActivity(new Intent("com.renbetec.trader.login"));
            } else {
                if (target != null) {
                    target.show(activity);
                }
            }
        } else {
            if (target != null) {
                target.show(activity);
            }
        }
    }

    /**
     * Serializable is checked first, so a target that implements both interfaces is stored as
     * Serializable. A null target, or one that implements neither, leaves the intent unchanged.
     * Returns the same intent so calls can be chained.
     */
    public static Intent attachTarget(Intent intent, LoginTarget target) {
        if (target != null) {
            if (target instanceof Serializable) {
                intent.putExtra("target", (Serializable)target);
            } else if (target instanceof Parcelable) {
                intent.putExtra("target", (Parcelable) target);
            }
        }

        return intent;
    }
}
