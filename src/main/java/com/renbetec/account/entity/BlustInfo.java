/*
 * Serializable holder for two burst prices and a leverage ratio. All three values are kept as
 * strings.
 */
package com.renbetec.account.entity;

import java.io.Serializable;

/**
 * 单仓爆仓价格风险管理
 */
public class BlustInfo implements Serializable {


    private static final long serialVersionUID = 8997876687706158057L;

    /**
     * Because the values stay strings, this class does no parsing or rounding; callers must
     * convert them. The getters and setters keep the fields' underscore names.
     */
    private String btc_burst_price;   //btc 爆仓价格
    private String ltc_burst_price;    //ltc 爆仓价格
    private String total_div_loan;      //杠杆比率

    public String getBtc_burst_price() {
        return btc_burst_price;
    }

    public void setBtc_burst_price(String btc_burst_price) {
        this.btc_burst_price = btc_burst_price;
    }

    public String getLtc_burst_price() {
        return ltc_burst_price;
    }

    public void setLtc_burst_price(String ltc_burst_price) {
        this.ltc_burst_price = ltc_burst_price;
    }

    public String getTotal_div_loan() {
        return total_div_loan;
    }

    public void setTotal_div_loan(String total_div_loan) {
        this.total_div_loan = total_div_loan;
    }
}
