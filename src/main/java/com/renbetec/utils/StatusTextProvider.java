/*
 * Maps a numeric status code to a localized string resource; only 0, 1, 2, 4, 6 and 9 have text,
 * and any other code, including 3, 5, 7 and 8, yields an empty string.
 */
package com.renbetec.utils;

import android.content.Context;

import com.renbetec.R;

public class StatusTextProvider {

    public static String getStatusText(Context context, int status) {
        // A null context throws only for the listed codes, since the default case never touches
        // it.
        String result = "";
        switch (status) {
            case 0:
                result = context.getString(R.string.wd);
                break;

            case 1:
                result = context.getString(R.string.we);
                break;

            case 2:
                result = context.getString(R.string.wf);
                break;

            case 4:
                result = context.getString(R.string.wg);
                break;

            case 6:
                result = context.getString(R.string.wh);
                break;

            case 9:
                result = context.getString(R.string.wi);
                break;

            default:
                break;
        } // end of switch

        return result;
    }
}
