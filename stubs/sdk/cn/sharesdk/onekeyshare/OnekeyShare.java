// Stand-in for ShareSDK's OnekeyShare share dialog: show() hands the title, text and link to the system share sheet.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private String title, text, url;

    public void setTitle(String title) { this.title = title; }

    public void setTitleUrl(String titleUrl) { }

    public void setText(String text) { this.text = text; }

    public void setUrl(String url) { this.url = url; }

    public void setImageUrl(String imageUrl) { }

    public void setTheme(OnekeyShareTheme theme) { }

    public void setDialogMode() { }

    public void disableSSOWhenAuthorize() { }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text != null && url != null && !text.contains(url) ? text + " " + url : text);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
