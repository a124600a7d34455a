// Stand-in for ShareSDK OnekeyShare's dialog themes.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
