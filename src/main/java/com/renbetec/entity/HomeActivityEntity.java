package com.renbetec.entity;

import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.index.adapter.HomeActivityAdapter;

import java.io.Serializable;

/**
 * An ad or activity entry: image, title, text, target url. isShow 0 means shown; isNeedLogin 1
 * means the target needs a login.
 */
public class HomeActivityEntity implements ViewHandlerNameProvider, Serializable {
    private static final long serialVersionUID = -4623106744802839517L;
    public String img;
    public String title;
    public String adName;
    public String describe;
    public String url;
    public int isShow;
    public int isNeedLogin;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getDescribe() {
        return describe;
    }

    public String getUrl() {
        return url;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getIsNeedLogin() {
        return isNeedLogin;
    }

    @Override
    public String getViewHandlerName() {
        return HomeActivityAdapter.class.getName();
    }
}
