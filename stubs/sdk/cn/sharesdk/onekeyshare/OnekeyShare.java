// Stand-in for ShareSDK's OnekeyShare share dialog (plain: shows nothing, shares nothing).
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    public void setTitle(String title) { }

    public void setTitleUrl(String titleUrl) { }

    public void setText(String text) { }

    public void setUrl(String url) { }

    public void setImageUrl(String imageUrl) { }

    public void setTheme(OnekeyShareTheme theme) { }

    public void setDialogMode() { }

    public void disableSSOWhenAuthorize() { }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { }

    public void show(Context context) { }
}
