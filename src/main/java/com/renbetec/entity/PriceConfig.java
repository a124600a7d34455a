package com.renbetec.entity;

/**
 * Local price alert of one code: tprice is the upper and bprice the lower alert price ("0" for
 * none); upload tells whether the alert is sent to the server. Stored as JSON in the prefs.
 */
public class PriceConfig {
    private String name;
    private String code;
    private String currency;
    private int isBtc;
    private int own;
    private String tprice;
    private String bprice;
    private boolean upload;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getIsBtc() {
        return isBtc;
    }

    public void setIsBtc(int isBtc) {
        this.isBtc = isBtc;
    }

    public int getIsHuobi() {
        return own;
    }

    public void setIsHuobi(int own) {
        this.own = own;
    }

    public String getTprice() {
        return tprice;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }

    public String getBprice() {
        return bprice;
    }

    public void setBprice(String bprice) {
        this.bprice = bprice;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
