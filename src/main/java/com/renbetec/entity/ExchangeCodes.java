package com.renbetec.entity;

import java.io.Serializable;

/**
 * One market code. tag is the display order set by the client (lists sort by it).
 */
public class ExchangeCodes implements Comparable<ExchangeCodes>, Serializable {
    private static final long serialVersionUID = 5271046379931853604L;
    public String code;
    public String name;
    public String tradeName;
    public String marketName;
    public String currency;
    public String currencyType;
    public int coinType;
    /** 1 where the code trades on the app's own exchange. */
    public int own;
    public boolean futures;
    public String slowQuodation;
    public String fastQuotation;
    public int tag;

    /**
     * True when codes is set and carries exactly this code.
     */
    public static boolean compareCode(ExchangeCodes codes, String code) {
        return codes != null && codes.code != null && codes.code.equals(code);
    }

    @Override
    public int compareTo(ExchangeCodes another) {
        return Integer.compare(tag, another.tag);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public int getCoinType() {
        return coinType;
    }

    public int getIsHuobi() {
        return own;
    }

    public boolean isFutures() {
        return futures;
    }

    public String getSlowQuodation() {
        return slowQuodation;
    }

    public String getFastQuotation() {
        return fastQuotation;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
