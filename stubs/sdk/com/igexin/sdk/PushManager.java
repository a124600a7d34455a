// Stand-in for the Getui push SDK's PushManager (plain: no push; no client id is ever assigned).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> serviceClass) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
    }

    public String getClientid(Context context) {
        return null;
    }
}
