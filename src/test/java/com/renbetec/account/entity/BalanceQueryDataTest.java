package com.renbetec.account.entity;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BalanceQueryDataTest {

    @Test
    public void looksUpBalanceByCurrencyAndKind() {
        BalanceQueryData data = new Gson().fromJson("{\"id\":11,\"type\":\"spot\",\"list\":["
                + "{\"currency\":\"cny\",\"type\":\"trade\",\"balance\":\"100.5\"},"
                + "{\"currency\":\"cny\",\"type\":\"frozen\",\"balance\":\"20\"},"
                + "{\"currency\":\"eth\",\"type\":\"frozen\",\"balance\":\"0.5\"},"
                + "{\"currency\":\"eth\",\"type\":\"trade\",\"balance\":\"1.25\"}]}", BalanceQueryData.class);
        assertEquals("100.5", data.getAvailableBalance("cny"));
        assertEquals("1.25", data.getAvailableBalance("eth"));
        assertEquals("20", data.getBalance("cny", "frozen"));
        assertEquals("0.5", data.getBalance("eth", "frozen"));
        assertEquals("0", data.getAvailableBalance("btc"));
        assertEquals("0", new BalanceQueryData().getBalance("cny", "trade"));
    }
}
