// Stand-in for ShareSDK's ShareSDK entry point (plain: no sharing).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
