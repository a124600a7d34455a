// Stand-in for the Getui push SDK's command-result message (plain: the stand-in SDK delivers none).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
