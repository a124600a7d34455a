// Stand-in for ShareSDK's Platform (a share target) and its ShareParams (plain).
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {
        public void setImageData(Bitmap imageData) {
        }
    }
}
