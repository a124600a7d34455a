package com.renbetec.order.bean;

import com.google.gson.annotations.SerializedName;
import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.trade.bean.TradeOrderHistory;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An order of the newer API: type buy-limit, sell-limit, buy-market or sell-market (a market buy's
 * amount is money); state pre-submitted, submitted, partial-filled, partial-canceled, filled or
 * canceled; created-at in ms. The transTo methods give the legacy row types.
 */
public class OrderBean {
    public long id;
    public String symbol;
    public String type;
    public String state;
    public String price;
    public String amount;
    @SerializedName("created-at")
    public long createdAt;
    @SerializedName("field-amount")
    public String fieldAmount;
    @SerializedName("field-cash-amount")
    public String fieldCashAmount;
    @SerializedName("field-fees")
    public String fieldFees;

    public TradeOrderHistory transToTradeOrderHistory() {
        TradeOrderHistory history = new TradeOrderHistory();
        history.id = String.valueOf(id);
        history.type = legacyType();
        history.order_type = isMarket() ? "1" : "0";
        history.status = legacyStatus();
        history.order_time = createdAt / 1000L;
        history.order_price = price;
        history.order_amount = amount;
        history.order_tprice = "buy-market".equals(type) ? amount : null;
        history.tamount = fieldAmount;
        history.tprice = fieldCashAmount;
        BigDecimal filled = decimal(fieldAmount);
        history.aprice = filled.signum() > 0 ? plain(decimal(fieldCashAmount).divide(filled, 8, RoundingMode.HALF_UP)) : "0";
        history.fees = fieldFees;
        history.symbolId = symbol;
        return history;
    }

    public DelegateOrderEntity transToDelegateOrderEntity() {
        DelegateOrderEntity entity = new DelegateOrderEntity();
        entity.id = String.valueOf(id);
        entity.type = legacyType();
        entity.order_time = String.valueOf(createdAt / 1000L);
        entity.order_price = price;
        entity.order_amount = amount;
        entity.processed_amount = fieldAmount;
        return entity;
    }

    boolean isMarket() {
        return type != null && type.endsWith("-market");
    }

    /**
     * Legacy type: "1" limit buy, "2" limit sell, "3" market buy, "4" market sell.
     */
    String legacyType() {
        boolean buy = type != null && type.startsWith("buy");
        return isMarket() ? (buy ? "3" : "4") : (buy ? "1" : "2");
    }

    /**
     * Legacy status: "2" filled, "3" cancelled (also when partly filled), "1" partly filled, "0" open.
     */
    String legacyStatus() {
        if ("filled".equals(state)) {
            return "2";
        } else if ("canceled".equals(state) || "partial-canceled".equals(state)) {
            return "3";
        } else if ("partial-filled".equals(state)) {
            return "1";
        }
        return "0";
    }

    static BigDecimal decimal(String value) {
        return value == null || value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }
}
