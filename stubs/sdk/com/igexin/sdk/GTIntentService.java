// Stand-in for the Getui push SDK's GTIntentService, the base of an app's push message handler (plain).
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Intent;

public class GTIntentService extends IntentService {
    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
