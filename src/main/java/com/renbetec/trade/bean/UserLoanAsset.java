/*
 * Serializable snapshot of loan figures for four currency suffixes: btc, cny, ltc and usd. Each
 * suffix has the same five string fields, available, can_loan, loaned, loan fee and net asset,
 * making twenty fields in all. Values are stored and returned unchanged as strings with no
 * parsing, so callers do any number handling. The usd group is declared after the other three but
 * follows the same pattern.
 */
package com.renbetec.trade.bean;

import java.io.Serializable;

public class UserLoanAsset implements Serializable {

    /**
     * Fixed serial id, so serialized copies stay readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -916765630348230580L;

    /**
     * Field names put the currency last for available, can_loan and loaned, but first for loan_fee
     * and net_asset, so btc_loan_fee pairs with available_btc.
     */
    private String available_btc;
    private String available_cny;
    private String available_ltc;
    /**
     * Fee and net asset are plain strings; nothing here derives them from the available or loaned
     * values.
     */
    private String btc_loan_fee;
    private String btc_net_asset;
    /**
     * can_loan and loaned are stored separately; no check ties them to each other or to available.
     */
    private String can_loan_btc;
    private String can_loan_cny;
    private String can_loan_ltc;
    private String cny_loan_fee;
    private String cny_net_asset;
    private String loaned_btc;
    private String loaned_cny;
    private String loaned_ltc;
    private String ltc_loan_fee;
    private String ltc_net_asset;

    /**
     * Same five fields for usd, stored the same way as the other suffixes.
     */
    private String available_usd;
    private String can_loan_usd;
    private String loaned_usd;
    private String usd_loan_fee;
    private String usd_net_asset;

    public String getAvailable_btc() {
        return available_btc;
    }

    public void setAvailable_btc(String available_btc) {
        this.available_btc = available_btc;
    }

    public String getAvailable_cny() {
        return available_cny;
    }

    public void setAvailable_cny(String available_cny) {
        this.available_cny = available_cny;
    }

    public String getAvailable_ltc() {
        return available_ltc;
    }

    public void setAvailable_ltc(String available_ltc) {
        this.available_ltc = available_ltc;
    }

    public String getBtc_loan_fee() {
        return btc_loan_fee;
    }

    public void setBtc_loan_fee(String btc_loan_fee) {
        this.btc_loan_fee = btc_loan_fee;
    }

    public String getBtc_net_asset() {
        return btc_net_asset;
    }

    public void setBtc_net_asset(String btc_net_asset) {
        this.btc_net_asset = btc_net_asset;
    }

    public String getCan_loan_btc() {
        return can_loan_btc;
    }

    public void setCan_loan_btc(String can_loan_btc) {
        this.can_loan_btc = can_loan_btc;
    }

    public String getCan_loan_cny() {
        return can_loan_cny;
    }

    public void setCan_loan_cny(String can_loan_cny) {
        this.can_loan_cny = can_loan_cny;
    }

    public String getCan_loan_ltc() {
        return can_loan_ltc;
    }

    public void setCan_loan_ltc(String can_loan_ltc) {
        this.can_loan_ltc = can_loan_ltc;
    }

    public String getCny_loan_fee() {
        return cny_loan_fee;
    }

    public void setCny_loan_fee(String cny_loan_fee) {
        this.cny_loan_fee = cny_loan_fee;
    }

    public String getCny_net_asset() {
        return cny_net_asset;
    }

    public void setCny_net_asset(String cny_net_asset) {
        this.cny_net_asset = cny_net_asset;
    }

    public String getLoaned_btc() {
        return loaned_btc;
    }

    public void setLoaned_btc(String loaned_btc) {
        this.loaned_btc = loaned_btc;
    }

    public String getLoaned_cny() {
        return loaned_cny;
    }

    public void setLoaned_cny(String loaned_cny) {
        this.loaned_cny = loaned_cny;
    }

    public String getLoaned_ltc() {
        return loaned_ltc;
    }

    public void setLoaned_ltc(String loaned_ltc) {
        this.loaned_ltc = loaned_ltc;
    }

    public String getLtc_loan_fee() {
        return ltc_loan_fee;
    }

    public void setLtc_loan_fee(String ltc_loan_fee) {
        this.ltc_loan_fee = ltc_loan_fee;
    }

    public String getLtc_net_asset() {
        return ltc_net_asset;
    }

    public void setLtc_net_asset(String ltc_net_asset) {
        this.ltc_net_asset = ltc_net_asset;
    }

    /**
     * Like every getter here, returns the raw string, or null when never set.
     */
    public String getAvailable_usd() {
        return available_usd;
    }

    public void setAvailable_usd(String available_usd) {
        this.available_usd = available_usd;
    }

    public String getCan_loan_usd() {
        return can_loan_usd;
    }

    public void setCan_loan_usd(String can_loan_usd) {
        this.can_loan_usd = can_loan_usd;
    }

    public String getLoaned_usd() {
        return loaned_usd;
    }

    public void setLoaned_usd(String loaned_usd) {
        this.loaned_usd = loaned_usd;
    }

    public String getUsd_loan_fee() {
        return usd_loan_fee;
    }

    public void setUsd_loan_fee(String usd_loan_fee) {
        this.usd_loan_fee = usd_loan_fee;
    }

    /**
     * Last of the usd accessors; a missing value reads null rather than zero.
     */
    public String getUsd_net_asset() {
        return usd_net_asset;
    }

    public void setUsd_net_asset(String usd_net_asset) {
        this.usd_net_asset = usd_net_asset;
    }
}
