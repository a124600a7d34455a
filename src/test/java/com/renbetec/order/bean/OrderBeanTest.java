package com.renbetec.order.bean;

import com.google.gson.Gson;
import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.trade.bean.TradeOrderHistory;
import com.renbetec.trade.bean.TradeOrderHistoryDetailProcessed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class OrderBeanTest {
    private final Gson gson = new Gson();

    private OrderBean order(String type, String state, String fieldAmount, String fieldCash) {
        return gson.fromJson("{\"id\":42,\"symbol\":\"ethcny\",\"type\":\"" + type + "\",\"state\":\"" + state
                + "\",\"price\":\"2000\",\"amount\":\"1.5\",\"created-at\":1500000000123,\"field-amount\":\""
                + fieldAmount + "\",\"field-cash-amount\":\"" + fieldCash + "\",\"field-fees\":\"0.002\"}", OrderBean.class);
    }

    @Test
    public void convertsToLegacyHistoryAndOpenOrder() {
        TradeOrderHistory history = order("sell-limit", "partial-canceled", "0.5", "1000").transToTradeOrderHistory();
        assertEquals("42", history.getId());
        assertEquals("2", history.getType());
        assertEquals("0", history.getOrder_type());
        assertEquals("3", history.getStatus());
        assertEquals(1500000000L, history.getOrder_time());
        assertEquals("2000", history.getOrder_price());
        assertEquals("1.5", history.getOrder_amount());
        assertEquals("0.5", history.getTamount());
        assertEquals("1000", history.getTprice());
        assertEquals("2000", history.getAprice());
        assertEquals("0.002", history.getFees());
        assertNull(history.getOrder_tprice());

        TradeOrderHistory marketBuy = order("buy-market", "filled", "0", "0").transToTradeOrderHistory();
        assertEquals("3", marketBuy.getType());
        assertEquals("1", marketBuy.getOrder_type());
        assertEquals("2", marketBuy.getStatus());
        assertEquals("1.5", marketBuy.getOrder_tprice());
        assertEquals("0", marketBuy.getAprice());
        assertEquals("4", order("sell-market", "canceled", "0", "0").transToTradeOrderHistory().getType());
        assertEquals("1", order("buy-limit", "partial-filled", "0", "0").transToTradeOrderHistory().getStatus());
        assertEquals("0", order("buy-limit", "submitted", "0", "0").transToTradeOrderHistory().getStatus());

        DelegateOrderEntity open = order("buy-limit", "partial-filled", "0.25", "500").transToDelegateOrderEntity();
        assertEquals("42", open.getId());
        assertEquals("1", open.getType());
        assertEquals("1500000000", open.getOrder_time());
        assertEquals("2000", open.getOrder_price());
        assertEquals("1.5", open.getOrder_amount());
        assertEquals("0.25", open.getProcessed_amount());

        TradeOrderHistoryDetailProcessed fill = gson.fromJson("{\"id\":7,\"symbol\":\"ethcny\",\"price\":\"2000.5\","
                + "\"filled-amount\":\"0.2\",\"created-at\":1500000001999}", OrderBeanDetails.class).transToTradeOrderHistoryProcessed();
        assertEquals("7", fill.getId());
        assertEquals("2000.5", fill.getProcessed_price());
        assertEquals("0.2", fill.getProcessed_amount());
        assertEquals("400.1", fill.getProcessed_money());
        assertEquals(1500000001L, fill.getProcessed_time());
    }
}
