package com.renbetec.kyc.bean;

import com.renbetec.network.response.BaseResponse;

/**
 * Reply to a photo upload: the url under which the photo is stored.
 */
public class UploadPhotoResponse extends BaseResponse {
    private static final long serialVersionUID = 3178851920657368401L;
    public String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
