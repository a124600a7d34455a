/*
 * Response type that adds one guide video to the common BaseResponse fields; the video holds null
 * until it is set.
 */
package com.renbetec.guide.entity;

import com.renbetec.network.response.BaseResponse;

public class GuideVideoResponse extends BaseResponse {

    private static final long serialVersionUID = -4217338540900382071L;
    private GuideVideo video;

    public GuideVideo getVideo() {
        return video;
    }

    public void setVideo(GuideVideo video) {
        this.video = video;
    }
}
