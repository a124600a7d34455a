package com.renbetec.statistics;

import android.content.Context;

import com.renbetec.account.helper.UserSession;
import com.umeng.analytics.MobclickAgent;

/**
 * Ties analytics to the signed-in user.
 */
public class StatisticsManager {

    /** Reports the user who has just logged in, so later events count for that user. */
    public static void onUserLogin(Context context) {
        MobclickAgent.onProfileSignIn(UserSession.getInstance().getUid());
    }
}
