// Stands in for the exchange's server state: users and tokens, balances, orders, fills, plan orders, transfers, deposits and withdrawals, KYC, coupons, messages and ads.
package com.renbetec.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class Exchange {
    public static final double FEE = 0.002, WITHDRAW_FEE = 0.001;
    public static final String ACCOUNT_SPOT = "spot", ACCOUNT_LOAN = "loan";

    public static class User {
        public long id;
        public String name, email, phone, countries, password, token, symbol = "", pushCid;
        /** When set, login asks for this ID number (status 3) or six-digit code (status 4) as a second step. */
        public String cardNo, gaCode;
        /** The trade password in clear; orders are refused without it once it is set. */
        public String tradePwd;
        public boolean trader, captchaNeeded, assetPwdSet, videoDone, white;
        public int kycLevel, kycStep, kycStatus;
        public long regDate;
        public final JSONObject kycInfo = new JSONObject(true);
        /** account -> currency -> {trade, frozen} */
        public final Map<String, Map<String, double[]>> accounts = new LinkedHashMap<>();
        public final List<JSONObject> messages = new ArrayList<>();
        public final List<JSONObject> coupons = new ArrayList<>();
        public final List<JSONObject> addresses = new ArrayList<>();
        public final Map<String, String> depositAddresses = new LinkedHashMap<>();
        /** currency -> amount borrowed on the spot account */
        public final Map<String, Double> loans = new LinkedHashMap<>();
        /** The legacy user asset's cny {available, frozen}, apart from the spot account's */
        public final double[] assetCny = new double[2];

        /** The legacy user asset: its own cny, the spot account's other coins */
        public double[] legacy(String currency) {
            return "cny".equals(currency) ? assetCny : balance(ACCOUNT_SPOT, currency);
        }

        public long accountId(String type) {
            return id * 10 + (ACCOUNT_SPOT.equals(type) ? 1 : 2);
        }

        public double[] balance(String account, String currency) {
            return accounts.computeIfAbsent(account, k -> new LinkedHashMap<>()).computeIfAbsent(currency, k -> new double[2]);
        }

        public int unread() {
            int n = 0;
            for (JSONObject m : messages) {
                n += m.getBooleanValue("read") ? 0 : 1;
            }
            return n;
        }
    }

    public static class Fill {
        public long id, time;
        public double price, amount, fee;
    }

    public static class Order {
        public long id, created, finished;
        public User user;
        public MarketData.Sym sym;
        public boolean buy, market, placed, legacy;
        public double price, amount, frozen, filledAmount, filledCash, fees;
        public String source = "app", state = "pre-submitted";
        public final List<Fill> fills = new ArrayList<>();

        public boolean open() {
            return placed && ("submitted".equals(state) || "partial-filled".equals(state));
        }
    }

    public static class Plan {
        public long id, created, orderId;
        public User user;
        public MarketData.Sym sym;
        public int tradeType, triggerType, orderType, planType, status;
        public double triggerPrice, orderPrice, orderAmount;
    }

    public static class Record {
        public long id, created, updated;
        public User user;
        public String kind, currency, state, address = "", error = "";
        public double amount, fee;
    }

    public final MarketData market;
    final AtomicLong ids = new AtomicLong(1000);
    final SecureRandom random = new SecureRandom();
    public final Map<String, User> usersByName = new LinkedHashMap<>();
    public final Map<String, User> usersByToken = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Plan> plans = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    public final List<JSONObject> ads = new ArrayList<>();
    public final JSONObject topNotice = new JSONObject(true);
    public final JSONObject update = new JSONObject(true);
    /** Price alerts by push client id: the last list a device uploaded. */
    public final Map<String, JSONArray> priceAlerts = new java.util.concurrent.ConcurrentHashMap<>();
    public String captcha = "";

    public Exchange(MarketData market) {
        this.market = market;
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public long now() {
        return market.now();
    }

    public String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    public synchronized String newCaptcha() {
        captcha = code(4);
        return captcha;
    }

    public synchronized String sendSms(String mobile) {
        String c = code(6);
        smsCodes.put(mobile, c);
        System.out.println("[stub server] SMS code for " + mobile + ": " + c);
        return c;
    }

    public synchronized User register(String name, String countries, String password) {
        User u = new User();
        u.id = nextId();
        u.name = name;
        u.countries = countries;
        u.password = password;
        u.regDate = now() * 1000;
        if (name.contains("@")) {
            u.email = name;
        } else {
            u.phone = name;
        }
        for (String c : new String[]{"cny", "btc", "ltc", "eth"}) {
            u.balance(ACCOUNT_SPOT, c);
        }
        for (String[] f : market.other) {
            if ("coupon".equals(f[0])) {
                JSONObject c = new JSONObject(true);
                c.put("id", nextId());
                c.put("coinType", Integer.parseInt(f[1]));
                c.put("acceptAmount", f[2]);
                c.put("freeDays", Integer.parseInt(f[3]));
                c.put("rate", f[4]);
                c.put("expireTime", now() + Long.parseLong(f[5]) * 86400);
                c.put("useTime", 0);
                c.put("source", f[6]);
                c.put("status", 0);
                u.coupons.add(c);
            }
        }
        usersByName.put(name, u);
        message(u, "Welcome", "Your account " + name + " is ready.");
        return u;
    }

    /** Makes the user a trader of the symbols the seed market holds. */
    public synchronized void makeTrader(User u) {
        u.trader = true;
        List<String> codes = new ArrayList<>();
        for (MarketData.Sym s : market.symbols.values()) {
            if (s.own) {
                codes.add(s.code);
            }
        }
        u.symbol = String.join(",", codes);
    }

    public synchronized String login(User u) {
        if (u.token != null) {
            usersByToken.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        return u.token;
    }

    public synchronized void logout(User u) {
        usersByToken.remove(u.token);
        u.token = null;
    }

    public synchronized User byToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    public synchronized void message(User u, String title, String content) {
        JSONObject m = new JSONObject(true);
        m.put("id", nextId());
        m.put("title", title);
        m.put("content", content);
        m.put("created", now() * 1000);
        m.put("read", false);
        u.messages.add(0, m);
    }

    public synchronized JSONObject ad(int type, String title, String img, String url, int isShow) {
        JSONObject a = new JSONObject(true);
        a.put("id", nextId());
        a.put("type", type);
        a.put("title", title);
        a.put("adName", title);
        a.put("describe", title);
        a.put("img", img);
        a.put("url", url);
        a.put("isShow", isShow);
        a.put("isNeedLogin", 0);
        ads.add(a);
        return a;
    }

    public synchronized JSONArray ads(int type) {
        JSONArray list = new JSONArray();
        for (JSONObject a : ads) {
            if (a.getIntValue("type") == type) {
                list.add(a);
            }
        }
        return list;
    }

    // ---- orders

    /** Freezes the funds and fills at once where the price crosses the seed market; null when the balance is short. */
    public synchronized Order create(User u, MarketData.Sym sym, boolean buy, boolean marketOrder, double price, double amount, String source) {
        Order o = new Order();
        o.id = nextId();
        o.user = u;
        o.sym = sym;
        o.buy = buy;
        o.market = marketOrder;
        o.price = marketOrder ? 0 : price;
        o.amount = amount;
        o.source = source;
        o.created = now() * 1000;
        orders.add(o);
        return o;
    }

    static double[] funds(Order o, String currency) {
        return o.legacy ? o.user.legacy(currency) : o.user.balance(ACCOUNT_SPOT, currency);
    }

    public synchronized String place(Order o) {
        if (o.placed) {
            return "order-state-error";
        }
        if (o.amount <= 0 || (!o.market && o.price <= 0)) {
            return "order-value-error";
        }
        double need = o.buy ? (o.market ? o.amount : o.price * o.amount) : o.amount;
        double[] b = funds(o, o.buy ? o.sym.quote : o.sym.base);
        if (b[0] + 1e-9 < need) {
            orders.remove(o);
            return "account-balance-insufficient-error";
        }
        b[0] -= need;
        b[1] += need;
        o.frozen = need;
        o.placed = true;
        o.state = "submitted";
        match(o);
        return null;
    }

    public synchronized boolean cancel(Order o) {
        if (!o.open()) {
            return false;
        }
        double[] b = funds(o, o.buy ? o.sym.quote : o.sym.base);
        b[1] -= o.frozen;
        b[0] += o.frozen;
        o.frozen = 0;
        o.state = o.filledAmount > 0 ? "partial-canceled" : "canceled";
        o.finished = now() * 1000;
        return true;
    }

    /** Fills a market order, or a limit order whose price reaches the best ask (buy) or bid (sell), whole at that price. */
    synchronized void match(Order o) {
        if (!o.open()) {
            return;
        }
        double at = o.buy ? market.ask(o.sym) : market.bid(o.sym);
        if (!o.market && (o.buy ? o.price < at : o.price > at)) {
            return;
        }
        double amount = o.buy && o.market ? MarketData.round(o.amount / at, 8) : o.amount;
        double cash = o.buy && o.market ? o.amount : at * amount;
        double[] quote = funds(o, o.sym.quote), base = funds(o, o.sym.base);
        Fill f = new Fill();
        f.id = nextId();
        f.time = now() * 1000;
        f.price = at;
        f.amount = amount;
        if (o.buy) {
            quote[1] -= o.frozen;
            quote[0] += o.frozen - cash;
            f.fee = amount * FEE;
            base[0] += amount - f.fee;
        } else {
            base[1] -= o.frozen;
            f.fee = cash * FEE;
            quote[0] += cash - f.fee;
        }
        o.frozen = 0;
        o.fills.add(f);
        o.filledAmount += amount;
        o.filledCash += cash;
        o.fees += f.fee;
        o.state = "filled";
        o.finished = f.time;
    }

    /** Runs on every request and push: open orders meet the moving market, waiting plan orders trigger. */
    public synchronized void tick() {
        for (Order o : new ArrayList<>(orders)) {
            match(o);
        }
        for (Plan p : plans) {
            if (p.status != 0) {
                continue;
            }
            double last = market.last(p.sym);
            if (p.triggerType == 1 ? last >= p.triggerPrice : last <= p.triggerPrice) {
                Order o = create(p.user, p.sym, p.tradeType == 1, p.orderType == 1, p.orderPrice, p.orderAmount, "plan");
                o.legacy = true;
                p.status = place(o) == null ? 1 : 4;
                p.orderId = o.id;
            }
        }
    }

    public synchronized Order order(User u, long id) {
        for (Order o : orders) {
            if (o.id == id && o.user == u) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<Order> orders(User u, MarketData.Sym sym, boolean open) {
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user == u && o.placed && (sym == null || o.sym == sym) && o.open() == open) {
                list.add(o);
            }
        }
        return list;
    }

    public synchronized Plan plan(User u, MarketData.Sym sym, int tradeType, int triggerType, int orderType, int planType, double trigger, double price, double amount) {
        Plan p = new Plan();
        p.id = nextId();
        p.created = now();
        p.user = u;
        p.sym = sym;
        p.tradeType = tradeType;
        p.triggerType = triggerType;
        p.orderType = orderType;
        p.planType = planType;
        p.triggerPrice = trigger;
        p.orderPrice = price;
        p.orderAmount = amount;
        plans.add(p);
        return p;
    }

    public synchronized boolean cancelPlan(User u, long id) {
        for (Plan p : plans) {
            if (p.id == id && p.user == u && p.status == 0) {
                p.status = 2;
                return true;
            }
        }
        return false;
    }

    // ---- money in and out

    public synchronized Record record(User u, String kind, String currency, double amount, String address) {
        Record r = new Record();
        r.id = nextId();
        r.user = u;
        r.kind = kind;
        r.currency = currency;
        r.amount = amount;
        r.address = address == null ? "" : address;
        r.created = r.updated = now() * 1000;
        r.state = "pre-submitted";
        records.add(r);
        return r;
    }

    public synchronized Record record(User u, long id) {
        for (Record r : records) {
            if (r.id == id && r.user == u) {
                return r;
            }
        }
        return null;
    }

    /** A deposit is credited at once; a withdrawal is frozen until cancelled, then released. */
    public synchronized String placeRecord(Record r) {
        if (!"pre-submitted".equals(r.state)) {
            return "state-error";
        }
        double[] b = r.user.balance(ACCOUNT_SPOT, r.currency);
        r.updated = now() * 1000;
        if (r.kind.endsWith("-legal")) {
            // deposit-legal: user asset -> spot; withdraw-legal: spot -> user asset
            double[] asset = r.user.legacy(r.currency), from = r.kind.startsWith("deposit") ? asset : b, to = from == asset ? b : asset;
            if (from[0] + 1e-9 < r.amount) {
                return "account-balance-insufficient-error";
            }
            from[0] -= r.amount;
            to[0] += r.amount;
            r.state = "finished";
        } else if (r.kind.startsWith("deposit")) {
            b[0] += r.amount;
            r.state = "confirmed";
            message(r.user, "Deposit", "Deposit of " + r.amount + " " + r.currency + " credited.");
        } else {
            if (b[0] + 1e-9 < r.amount + r.fee) {
                return "account-balance-insufficient-error";
            }
            b[0] -= r.amount + r.fee;
            b[1] += r.amount + r.fee;
            r.state = "submitted";
        }
        return null;
    }

    public synchronized boolean cancelRecord(Record r) {
        if (!"submitted".equals(r.state) || r.kind.startsWith("deposit")) {
            return false;
        }
        double[] b = r.user.balance(ACCOUNT_SPOT, r.currency);
        b[1] -= r.amount + r.fee;
        b[0] += r.amount + r.fee;
        r.state = "canceled";
        r.updated = now() * 1000;
        return true;
    }

    /** Moves available funds between accounts; false when short. */
    public synchronized Record transfer(User u, String currency, double amount, String from, String to) {
        double[] a = u.balance(from, currency);
        if (amount <= 0 || a[0] + 1e-9 < amount) {
            return null;
        }
        a[0] -= amount;
        u.balance(to, currency)[0] += amount;
        Record r = record(u, "transfer", currency, amount, from + ">" + to);
        r.state = "confirmed";
        return r;
    }
}
