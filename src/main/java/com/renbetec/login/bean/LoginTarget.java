/*
 * A destination that is opened by calling show with the current activity.
 */
package com.renbetec.login.bean;

import android.app.Activity;

public interface LoginTarget {

    void show(Activity activity);
}
