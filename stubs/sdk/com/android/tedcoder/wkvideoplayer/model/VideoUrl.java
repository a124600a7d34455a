// Stand-in for the wkvideoplayer library's VideoUrl: one playable address of a video.
package com.android.tedcoder.wkvideoplayer.model;

public class VideoUrl {
    private String formatUrl;

    public String getFormatUrl() {
        return formatUrl;
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }
}
