// Stand-in for the Getui push SDK's PushManager (no push server: initialize assigns a client id and starts the app's push service; the intent service is started with that client id, as the SDK does).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> serviceClass) {
        if (clientId == null) {
            clientId = java.util.UUID.randomUUID().toString().replace("-", "");
        }
        context.startService(new android.content.Intent(context, serviceClass));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        context.startService(new android.content.Intent(context, serviceClass).putExtra("clientid", clientId));
    }

    public String getClientid(Context context) {
        return clientId;
    }
}
