/*
 * Serializable snapshot of a user's balances, with available, frozen and loan amounts each given
 * in an unsuffixed form and in btc and ltc forms, plus currency, net asset and total. All twelve
 * fields are strings stored and returned unchanged, so any arithmetic or formatting happens in
 * callers.
 */
package com.renbetec.trade.bean;

import java.io.Serializable;

public class UserAsset implements Serializable {

    /**
     * Fixed id, so Java serialization accepts older streams of this class as long as the fields
     * still line up.
     */
    private static final long serialVersionUID = -7662762209178894854L;

    /**
     * The three available fields differ only by suffix; none is computed from the others.
     */
    private String available_btc_display;
    private String available_display;
    private String available_ltc_display;
    /**
     * Plain string with no check against a known list.
     */
    private String currency;
    private String frozen_btc_display;
    private String frozen_display;
    private String frozen_ltc_display;
    private String loan_btc_display;
    private String loan_display;
    private String loan_ltc_display;
    /**
     * net_asset and total are independent strings; nothing here checks that total equals the sum
     * of the parts.
     */
    private String net_asset;
    private String total;

    public String getAvailable_btc_display() {
        return available_btc_display;
    }

    public void setAvailable_btc_display(String available_btc_display) {
        this.available_btc_display = available_btc_display;
    }

    public String getAvailable_display() {
        return available_display;
    }

    public void setAvailable_display(String available_display) {
        this.available_display = available_display;
    }

    public String getAvailable_ltc_display() {
        return available_ltc_display;
    }

    public void setAvailable_ltc_display(String available_ltc_display) {
        this.available_ltc_display = available_ltc_display;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getFrozen_btc_display() {
        return frozen_btc_display;
    }

    public void setFrozen_btc_display(String frozen_btc_display) {
        this.frozen_btc_display = frozen_btc_display;
    }

    public String getFrozen_display() {
        return frozen_display;
    }

    public void setFrozen_display(String frozen_display) {
        this.frozen_display = frozen_display;
    }

    public String getFrozen_ltc_display() {
        return frozen_ltc_display;
    }

    public void setFrozen_ltc_display(String frozen_ltc_display) {
        this.frozen_ltc_display = frozen_ltc_display;
    }

    public String getLoan_btc_display() {
        return loan_btc_display;
    }

    public void setLoan_btc_display(String loan_btc_display) {
        this.loan_btc_display = loan_btc_display;
    }

    public String getLoan_display() {
        return loan_display;
    }

    public void setLoan_display(String loan_display) {
        this.loan_display = loan_display;
    }

    public String getLoan_ltc_display() {
        return loan_ltc_display;
    }

    public void setLoan_ltc_display(String loan_ltc_display) {
        this.loan_ltc_display = loan_ltc_display;
    }

    public String getNet_asset() {
        return net_asset;
    }

    public void setNet_asset(String net_asset) {
        this.net_asset = net_asset;
    }

    /**
     * Returns null when setTotal was never called.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
