/*
 * Plain mutable holder for one image entry: a URI string and three int settings, each read and
 * written through its own getter and setter with no checks, plus a toString that prints all four
 * fields.
 */
package com.renbetec.view.imageautoplay;

public class ImageViewBean {
    /**
     * Stays null until setUri is called, and toString then prints uri=null.
     */
    private String uri;
    /**
     * This and the two int fields below default to 0 until set.
     */
    private int rounder;
    private int loadingRes;
    private int loadFailRes;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getRounder() {
        return rounder;
    }

    public void setRounder(int rounder) {
        this.rounder = rounder;
    }

    public int getLoadFailRes() {
        return loadFailRes;
    }

    public void setLoadFailRes(int loadFailRes) {
        this.loadFailRes = loadFailRes;
    }

    public int getLoadingRes() {
        return loadingRes;
    }

    public void setLoadingRes(int loadingRes) {
        this.loadingRes = loadingRes;
    }

    @Override
    public String toString() {
        return "ImageViewBean [uri=" + uri + ", rounder=" + rounder + ", loadingRes=" + loadingRes + ", loadFailRes="
                + loadFailRes + "]";
    }

}
