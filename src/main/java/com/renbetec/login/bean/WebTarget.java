/*
 * A login target that opens a web page in WebViewActivity with its title, back title and auth
 * flag. Being Serializable lets LoginNavigator.attachTarget put it into an intent extra.
 */
package com.renbetec.login.bean;

import android.app.Activity;
import android.os.Parcel;

import com.renbetec.activity.WebViewActivity;

import java.io.Serializable;

public class WebTarget implements LoginTarget, Serializable {
    private static final long serialVersionUID = 5620774165925992463L;

    private String title;

    private String url;

    private String titleBack;

    private boolean isAuth;

    public WebTarget(String title, String url, String titleBack, boolean isAuth) {
        this.title = title;
        this.url = url;
        this.titleBack = titleBack;
        this.isAuth = isAuth;
    }

    @Override
    public void show(Activity activity) {
        WebViewActivity.openUrl(activity, url, title, titleBack, isAuth);
    }

    /**
     * Reads title, url and titleBack as strings, then isAuth as a serialized Boolean, so the
     * writer must use the same order and kinds.
     */
    protected WebTarget(Parcel in) {
        title = in.readString();
        url = in.readString();
        titleBack = in.readString();
        isAuth = (Boolean)in.readSerializable();
    }
}
