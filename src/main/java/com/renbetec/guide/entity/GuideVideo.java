/*
 * Serializable holder for a guide video's code, screenshot image, show flag and address, with
 * plain getters and setters and no validation.
 */
package com.renbetec.guide.entity;

import java.io.Serializable;

public class GuideVideo implements Serializable {

    /**
     * Fixed version id, so serialized instances stay readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -2997678442447642056L;
    private String videoCode;//导航视频编号
    private String videoImg;//导航视频截屏
    private int videoShow;//是否显示
    private String videoAddress;

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public int getVideoShow() {
        return videoShow;
    }

    public void setVideoShow(int videoShow) {
        this.videoShow = videoShow;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public void setVideoAddress(String videoAddress) {
        this.videoAddress = videoAddress;
    }
}
