package com.renbetec.entity;

import java.io.Serializable;

public class TopNotice implements Serializable {
    private static final long serialVersionUID = 3550829160432377311L;
    public String title;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
