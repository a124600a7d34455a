// Stand-in for the Getui push SDK's notification message (plain: the stand-in SDK delivers none).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
