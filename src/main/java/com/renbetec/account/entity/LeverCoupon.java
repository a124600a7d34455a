package com.renbetec.account.entity;

import java.io.Serializable;

/**
 * A lever coupon: coin type, accepted amount, free days and daily rate; useTime and expireTime
 * are in seconds; source names where it came from.
 */
public class LeverCoupon implements Serializable {
    private static final long serialVersionUID = 7296105163934476015L;
    public long id;
    public int coinType;
    public String acceptAmount;
    public int freeDays;
    public String rate;
    public long useTime;
    public long expireTime;
    public String source;

    public long getId() {
        return id;
    }

    public int getCoinType() {
        return coinType;
    }

    public String getAcceptAmount() {
        return acceptAmount;
    }

    public int getFreeDays() {
        return freeDays;
    }

    public String getRate() {
        return rate;
    }

    public long getUseTime() {
        return useTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getSource() {
        return source;
    }
}
