// Stand-in for the Getui push SDK's GTIntentService, the base of an app's push message handler: an intent with a client id is handed to onReceiveClientId.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class GTIntentService extends IntentService {
    public GTIntentService() {
        super("GTIntentService");
    }

    public void onReceiveClientId(Context context, String clientId) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.hasExtra("clientid")) {
            onReceiveClientId(this, intent.getStringExtra("clientid"));
        }
    }
}
