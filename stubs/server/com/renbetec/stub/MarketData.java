// Stands in for the exchange's market data: symbols and a repeating price series from the seed file, with tickers, K-lines, detail and depth computed from it.
package com.renbetec.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketData {
    public static final String SEED_PROPERTY = "stub.seed";
    public static final double SPREAD = 0.0005;
    static final String[] PERIOD_NAMES = {"1min", "5min", "15min", "30min", "60min", "1day", "1week"};
    static final long[] PERIOD_SECONDS = {60, 300, 900, 1800, 3600, 86400, 604800};

    public static class Sym {
        public final String code, base, quote, name;
        public final int coinType;
        public boolean own = true;
        final List<double[]> series = new ArrayList<>(); // {price, amount}
        double max = 0, min = Double.MAX_VALUE, amountTotal;
        double[] amountPrefix;

        Sym(String code, String base, String quote, int coinType, String name) {
            this.code = code;
            this.base = base;
            this.quote = quote;
            this.coinType = coinType;
            this.name = name;
        }
    }

    public final Map<String, Sym> symbols = new LinkedHashMap<>();
    public final Map<String, Double> rates = new LinkedHashMap<>();
    public final JSONArray countries = new JSONArray();
    /** Seed lines for the exchange's state (notices, ads, the update). */
    public final List<String[]> other = new ArrayList<>();
    public long step = 60;

    public static MarketData load() throws IOException {
        String path = System.getProperty(SEED_PROPERTY, "stubs/server/market-seed.csv");
        File file = new File(path);
        InputStream in = file.exists() ? Files.newInputStream(file.toPath()) : MarketData.class.getResourceAsStream("/market-seed.csv");
        if (in == null) {
            throw new IOException("seed file not found: " + file.getAbsolutePath());
        }
        MarketData data = new MarketData();
        List<Sym> order = new ArrayList<>();
        List<Object[]> venues = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.trim().split(",");
                if (line.trim().isEmpty() || f[0].startsWith("#")) {
                    continue;
                }
                switch (f[0]) {
                    case "step":
                        data.step = Long.parseLong(f[1]);
                        break;
                    case "rate":
                        data.rates.put(f[1], Double.parseDouble(f[2]));
                        break;
                    case "symbol":
                        Sym s = new Sym(f[1], f[2], f[3], Integer.parseInt(f[4]), f[5]);
                        data.symbols.put(s.code, s);
                        order.add(s);
                        break;
                    case "venue":
                        Sym of = data.symbols.get(f[2]);
                        Sym v = new Sym(f[1], of.base, of.quote, of.coinType, f[4]);
                        v.own = false;
                        venues.add(new Object[]{v, of, Double.parseDouble(f[3])});
                        break;
                    case "p":
                        for (int i = 0; i < order.size(); i++) {
                            order.get(i).series.add(new double[]{Double.parseDouble(f[1 + 2 * i]), Double.parseDouble(f[2 + 2 * i])});
                        }
                        break;
                    case "country":
                        JSONObject c = new JSONObject(true);
                        c.put("id", Integer.parseInt(f[1]));
                        c.put("code", f[2]);
                        c.put("countriesZ", f[3]);
                        c.put("countriesE", f[4]);
                        data.countries.add(c);
                        break;
                    default:
                        data.other.add(f);
                        break;
                }
            }
        }
        for (Object[] v : venues) { // another exchange's code: the symbol's series scaled by its factor
            Sym s = (Sym) v[0];
            for (double[] p : ((Sym) v[1]).series) {
                s.series.add(new double[]{round(p[0] * (Double) v[2], 2), round(p[1] * (Double) v[2], 4)});
            }
            data.symbols.put(s.code, s);
            order.add(s);
        }
        for (Sym s : order) {
            s.amountPrefix = new double[s.series.size() + 1];
            for (int i = 0; i < s.series.size(); i++) {
                double[] p = s.series.get(i);
                s.max = Math.max(s.max, p[0]);
                s.min = Math.min(s.min, p[0]);
                s.amountPrefix[i + 1] = s.amountPrefix[i] + p[1];
            }
            s.amountTotal = s.amountPrefix[s.series.size()];
        }
        return data;
    }

    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    public Sym sym(String code) {
        return code == null ? null : symbols.get(code.toLowerCase());
    }

    public Sym symByCoinType(int coinType) {
        for (Sym s : symbols.values()) {
            if (s.coinType == coinType) {
                return s;
            }
        }
        return null;
    }

    /** The series point in force at second t. */
    public double[] point(Sym s, long t) {
        return s.series.get((int) Math.floorMod(Math.floorDiv(t, step), (long) s.series.size()));
    }

    public double last(Sym s) {
        return point(s, now())[0];
    }

    public double ask(Sym s) {
        return round(last(s) * (1 + SPREAD), 2);
    }

    public double bid(Sym s) {
        return round(last(s) * (1 - SPREAD), 2);
    }

    public static long periodSeconds(String name) {
        for (int i = 0; i < PERIOD_NAMES.length; i++) {
            if (PERIOD_NAMES[i].equals(name)) {
                return PERIOD_SECONDS[i];
            }
        }
        return "tl".equals(name) ? 60 : -1;
    }

    /** open, high, low, close and amount of the points at seconds [from, to), to exclusive. */
    public JSONObject aggregate(Sym s, long id, long from, long to) {
        long i0 = Math.floorDiv(from + step - 1, step), i1 = Math.floorDiv(to + step - 1, step); // point indexes [i0, i1)
        if (i1 <= i0) {
            i1 = i0 + 1;
        }
        int n = s.series.size();
        double high, low;
        if (i1 - i0 >= n) {
            high = s.max;
            low = s.min;
        } else {
            high = 0;
            low = Double.MAX_VALUE;
            for (long i = i0; i < i1; i++) {
                double p = s.series.get((int) Math.floorMod(i, (long) n))[0];
                high = Math.max(high, p);
                low = Math.min(low, p);
            }
        }
        JSONObject c = new JSONObject(true);
        c.put("id", id);
        c.put("open", point(s, i0 * step)[0]);
        c.put("close", point(s, (i1 - 1) * step)[0]);
        c.put("high", high);
        c.put("low", low);
        double amount = amountBefore(s, i1) - amountBefore(s, i0);
        c.put("amount", round(amount, 4));
        c.put("vol", round(amount * point(s, (i1 - 1) * step)[0], 2));
        c.put("count", i1 - i0);
        return c;
    }

    private double amountBefore(Sym s, long index) {
        int n = s.series.size();
        return Math.floorDiv(index, (long) n) * s.amountTotal + s.amountPrefix[(int) Math.floorMod(index, (long) n)];
    }

    public long align(long t, long period) {
        return Math.floorDiv(t, period) * period;
    }

    /** The candle of the given period holding second t; the current one ends now. */
    public JSONObject candle(Sym s, long period, long t) {
        long id = align(t, period);
        return aggregate(s, id, id, Math.min(id + period, now() + 1));
    }

    /** Candles from the one holding from up to the one holding to (now when to is 0), ascending, at most max. */
    public JSONArray klines(Sym s, long period, long from, long to, int max) {
        long end = to > 0 ? Math.min(to, now()) : now();
        long first = Math.max(align(from, period), align(end, period) - (max - 1) * period);
        JSONArray list = new JSONArray();
        for (long id = first; id <= end; id += period) {
            list.add(candle(s, period, id));
        }
        return list;
    }

    /** The last 24 hours. */
    public JSONObject detail(Sym s) {
        long now = now();
        JSONObject d = aggregate(s, now, now - 86400 + 1, now + 1);
        d.put("close", last(s));
        return d;
    }

    /** Levels of asks and bids spread around the last price, prices to 2 - merge decimals (merge 0-2); amounts from the series. */
    public JSONObject depth(Sym s, int levels, int merge) {
        JSONArray asks = new JSONArray(), bids = new JSONArray();
        double last = last(s);
        long t = now();
        for (int i = 0; i < levels; i++) {
            double amount = round(point(s, t - i * step)[1] / (i + 1), 4);
            asks.add(new double[]{round(last * (1 + SPREAD * (i + 1)), 2 - merge), amount});
            bids.add(new double[]{round(last * (1 - SPREAD * (i + 1)), 2 - merge), round(point(s, t - (i + levels) * step)[1] / (i + 1), 4)});
        }
        JSONObject d = new JSONObject(true);
        d.put("id", t);
        d.put("bids", bids);
        d.put("asks", asks);
        return d;
    }

    /** The row of the market lists: prices as strings, cprice2 in the second currency. */
    public JSONObject ticker(Sym s) {
        JSONObject d = detail(s);
        JSONObject e = new JSONObject(true);
        e.put("code", s.code);
        e.put("name", s.name);
        e.put("coinType", s.coinType);
        e.put("cprice", money(d.getDoubleValue("close")));
        e.put("oprice", money(d.getDoubleValue("open")));
        e.put("high", money(d.getDoubleValue("high")));
        e.put("low", money(d.getDoubleValue("low")));
        e.put("amount", d.getString("amount"));
        Double usd = rates.get("usd");
        e.put("cprice2", usd == null ? "" : money(d.getDoubleValue("close") / usd));
        return e;
    }

    /** The symbol's entry in the code lists. */
    public JSONObject codes(Sym s) {
        JSONObject c = new JSONObject(true);
        c.put("code", s.code);
        c.put("name", s.name);
        c.put("coinType", s.coinType);
        c.put("currency", s.quote);
        c.put("currencyType", "cny".equals(s.quote) ? 1 : 2);
        c.put("marketName", s.base.toUpperCase());
        c.put("tradeName", s.name);
        c.put("own", s.own ? 1 : 0); // 1: trades on the app's own exchange (ExchangeCodes.own); 0: another exchange's code
        c.put("futures", false);
        c.put("slowQuodation", 5000);
        c.put("fastQuotation", 1000);
        return c;
    }

    public static double round(double v, int scale) {
        return new BigDecimal(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
