package com.renbetec.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbetec.TestServer;
import com.renbetec.config.ApiUrls;

import org.junit.Test;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;

public class OrderFillTest {
    private final StubServer server = TestServer.get();
    private final OkHttpClient client = new OkHttpClient();

    private JSONObject call(Request.Builder request) throws Exception {
        return JSON.parseObject(client.newCall(request.build()).execute().body().string());
    }

    private JSONObject form(String url, String... kv) throws Exception {
        FormBody.Builder body = new FormBody.Builder().add("version", "207");
        for (int i = 0; i < kv.length; i += 2) {
            body.add(kv[i], kv[i + 1]);
        }
        return call(new Request.Builder().url(url).post(body.build()));
    }

    private JSONObject dawn(String path, String token, String json) throws Exception {
        Request.Builder r = new Request.Builder().url(ApiUrls.DAWN_BASE_URL + path.substring(1)).header("Token", token);
        return call(json == null ? r : r.post(RequestBody.create(MediaType.get("application/json"), json)));
    }

    private double balance(String token, long account, String currency, String type) throws Exception {
        for (Object o : dawn("/v1/account/accounts/" + account + "/balance", token, null).getJSONObject("data").getJSONArray("list")) {
            JSONObject b = (JSONObject) o;
            if (currency.equals(b.getString("currency")) && type.equals(b.getString("type"))) {
                return b.getDoubleValue("balance");
            }
        }
        return 0;
    }

    @Test
    public void crossingOrderFillsAndMovesBalances() throws Exception {
        String phone = "1380000" + System.nanoTime() % 10000;
        form(ApiUrls.SEND_SMS_CODE, "countries", "86", "mobile", phone);
        JSONObject signUp = form(ApiUrls.REGISTER, "countries", "86", "name", phone, "type", "2",
                "captcha", server.exchange.smsCodes.get(phone), "password", "pw-hash");
        assertEquals(0, signUp.getIntValue("status"));
        String token = signUp.getJSONObject("data").getString("token");
        long account = dawn("/v1/account/accounts", token, null).getJSONArray("data").getJSONObject(0).getLongValue("id");

        long deposit = dawn("/v1/dw/deposit-virtual/create", token, "{\"amount\":10000,\"currency\":\"cny\"}").getLongValue("data");
        assertEquals("ok", dawn("/v1/dw/deposit-virtual/" + deposit + "/place", token, "{}").getString("status"));
        assertEquals(10000, balance(token, account, "cny", "trade"), 1e-9);
        // legacy orders trade the user asset: move the cny there from spot
        long transfer = dawn("/v1/dw/withdraw-legal/create", token, "{\"amount\":10000,\"currency\":\"cny\"}").getLongValue("data");
        assertEquals("ok", dawn("/v1/dw/withdraw-legal/" + transfer + "/place", token, "{}").getString("status"));
        assertEquals(0, balance(token, account, "cny", "trade"), 1e-9);
        double[] cny = server.exchange.usersByToken.get(token).assetCny;

        // a limit buy far below the market waits with its funds frozen, and its cancel releases them
        JSONObject low = form(ApiUrls.ORDER, "token", token, "trade_type", "1", "order_type", "0", "price", "1", "amount", "2", "coin_type", "1", "market", "cny");
        assertEquals(2, cny[1], 1e-9);
        assertEquals(0, form(ApiUrls.ORDER_CANCEL, "token", token, "id", low.getJSONObject("data").getString("id")).getIntValue("code"));
        assertEquals(0, cny[1], 1e-9);

        // a limit buy above the ask fills at once at the ask
        double ask = server.market.ask(server.market.sym("btccny"));
        JSONObject placed = form(ApiUrls.ORDER, "token", token, "trade_type", "1", "order_type", "0",
                "price", String.valueOf(Math.round(ask * 1.05)), "amount", "0.1", "coin_type", "1", "market", "cny");
        assertEquals(0, placed.getIntValue("status"));
        JSONObject detail = form(ApiUrls.ORDER_DETAIL, "token", token, "id", placed.getJSONObject("data").getString("id"), "coin_type", "1", "market", "cny");
        assertEquals("2", detail.getJSONObject("data").getJSONObject("orderinfo").getString("status"));
        double price = detail.getJSONObject("data").getJSONArray("list").getJSONObject(0).getDoubleValue("processed_price");
        assertEquals(10000 - 0.1 * price, cny[0], 1e-6);
        assertEquals(0, cny[1], 1e-9);
        assertEquals(0.1 * (1 - Exchange.FEE), balance(token, account, "btc", "trade"), 1e-9);
        assertEquals(0, form(ApiUrls.CURRENT_ORDERS, "token", token, "coin_type", "1", "market", "cny").getJSONObject("data").getJSONArray("list").size());
    }
}
