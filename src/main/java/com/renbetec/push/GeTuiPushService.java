package com.renbetec.push;

import com.igexin.sdk.PushService;

/**
 * The app's own push service that the push SDK is told to start (PushManager.initialize).
 */
public class GeTuiPushService extends PushService {
}
