package com.renbetec.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbetec.market.bean.KlineWithPeriodAndSymbolInfo;
import com.renbetec.utils.MarketUtils;
import com.renbetec.websocket.bean.KlineInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the latest K-lines of each symbol and period (at most MarketUtils.defaultPrecision, by id)
 * in shared preferences, so a chart can show them before the server answers.
 */
public class KlineDataStore {
    private static KlineDataStore instance;
    private final SharedPreferences prefs;
    private final Map<String, TreeMap<Long, KlineInfo>> cache = new HashMap<>();

    private KlineDataStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("kline_store", Context.MODE_PRIVATE);
    }

    public static synchronized KlineDataStore getStore(Context context) {
        if (instance == null) instance = new KlineDataStore(context);
        return instance;
    }

    private static String key(String symbol, String period) {
        return symbol + "_" + period;
    }

    private TreeMap<Long, KlineInfo> klines(String symbol, String period) {
        String key = key(symbol, period);
        TreeMap<Long, KlineInfo> map = cache.get(key);
        if (map == null) {
            map = new TreeMap<>();
            String json = prefs.getString(key, null);
            if (json != null) {
                for (KlineWithPeriodAndSymbolInfo k : JSON.parseArray(json, KlineWithPeriodAndSymbolInfo.class)) {
                    map.put(k.getId(), k);
                }
            }
            cache.put(key, map);
        }
        return map;
    }

    /** The newest count K-lines, oldest first. */
    public synchronized List<KlineWithPeriodAndSymbolInfo> loadKlines(String symbol, String period, int count) {
        List<KlineWithPeriodAndSymbolInfo> list = new ArrayList<>();
        List<KlineInfo> all = new ArrayList<>(klines(symbol, period).values());
        for (KlineInfo k : all.subList(Math.max(0, all.size() - count), all.size())) {
            list.add(k instanceof KlineWithPeriodAndSymbolInfo ? (KlineWithPeriodAndSymbolInfo)
                    k : JSON.toJavaObject(tagged(k, symbol, period), KlineWithPeriodAndSymbolInfo.class));
        }
        return list;
    }

    public synchronized void saveLastId(String symbol, String period, long lastId) {
        prefs.edit().putLong(key(symbol, period) + "_last_id", lastId).apply();
    }

    public synchronized void saveKlines(List<KlineInfo> list, String symbol, String period) {
        TreeMap<Long, KlineInfo> map = klines(symbol, period);
        for (KlineInfo k : list) map.put(k.getId(), k);
        write(symbol, period, map);
    }

    public synchronized void saveKlineInfo(KlineInfo kline, String symbol, String period) {
        TreeMap<Long, KlineInfo> map = klines(symbol, period);
        map.put(kline.getId(), kline);
        write(symbol, period, map);
    }

    private void write(String symbol, String period, TreeMap<Long, KlineInfo> map) {
        while (map.size() > MarketUtils.defaultPrecision) map.pollFirstEntry();
        JSONArray array = new JSONArray();
        for (KlineInfo k : map.values()) array.add(tagged(k, symbol, period));
        prefs.edit().putString(key(symbol, period), array.toJSONString()).apply();
    }

    private static JSONObject tagged(KlineInfo k, String symbol, String period) {
        JSONObject o = (JSONObject) JSON.toJSON(k);
        o.put("symbol", symbol);
        o.put("period", period);
        return o;
    }
}
