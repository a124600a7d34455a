// Stands in for the exchange's server: one local mockwebserver answering the app's HTTP calls and market websocket from in-memory state.
package com.renbetec.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbetec.config.ApiUrls;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StubServer extends Dispatcher {
    /** The setting ApiUrls reads its base URL from. */
    public static final String PROPERTY = "app.server";
    public static final int LOGIN_REQUIRED = -7;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: its parameters (query, form or JSON body), path groups and the user of its token. */
    public static class Req {
        RecordedRequest raw;
        String method;
        Matcher match;
        final Map<String, String> p = new HashMap<>();
        JSONObject body = new JSONObject();
        Exchange.User user;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        double d(String key) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        int i(String key, int def) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        long id(int group) {
            return Long.parseLong(match.group(group));
        }
    }

    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private final MockWebServer server = new MockWebServer();
    public final MarketData market;
    public final Exchange exchange;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final Set<MarketSocket> sockets = ConcurrentHashMap.newKeySet();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<Pattern, Handler> patterns = new LinkedHashMap<>();
    private final Map<String, Handler> openRoutes = new HashMap<>();
    private final JSONObject guideVideo = new JSONObject(true);
    /** While set, every request is answered 503 (an outage). */
    public volatile boolean down;

    private StubServer(MarketData market) {
        this.market = market;
        this.exchange = new Exchange(market);
    }

    /** Starts on localhost at a free port and points the app's setting at it; call before ApiUrls is loaded. */
    public static StubServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        QUIET.setLevel(Level.WARNING);
        StubServer s = new StubServer(MarketData.load());
        s.server.setDispatcher(s);
        s.server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(PROPERTY, s.url());
        s.seed();
        s.routes();
        s.timer.scheduleAtFixedRate(s::beat, 1, 1, TimeUnit.SECONDS);
        return s;
    }

    public String url() {
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        timer.shutdownNow();
        for (MarketSocket socket : new ArrayList<>(sockets)) {
            socket.close();
        }
        server.shutdown();
    }

    private void beat() {
        try {
            exchange.tick();
            for (MarketSocket socket : sockets) {
                socket.beat();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void seed() {
        for (String[] f : market.other) {
            switch (f[0]) {
                case "notice":
                    exchange.topNotice.put("title", f[1]);
                    exchange.topNotice.put("url", url() + f[2]);
                    break;
                case "ad":
                    exchange.ad(Integer.parseInt(f[1]), f[2], url() + f[3], url() + f[4], Integer.parseInt(f[5]));
                    break;
                case "update":
                    String[] keys = {"version_code", "downloadurl", "title", "content", "force_upgrade", "tip_count_sum"};
                    for (int i = 0; i < keys.length; i++) {
                        exchange.update.put(keys[i], i == 1 ? url() + f[i + 1] : f[i + 1]);
                    }
                    break;
                case "video":
                    guideVideo.put("videoCode", f[1]);
                    guideVideo.put("videoImg", url() + f[2]);
                    guideVideo.put("videoAddress", url() + f[3]);
                    guideVideo.put("videoShow", Integer.parseInt(f[4]));
                    break;
                default:
                    break;
            }
        }
    }

    static String path(String url) {
        return HttpUrl.get(url.replaceFirst("^ws", "http")).encodedPath();
    }

    static String path(String base, String relative) {
        return HttpUrl.get(base).resolve(relative).encodedPath();
    }

    private void open(String url, Handler h) {
        openRoutes.put(path(url), h);
    }

    private void on(String url, Handler h) {
        routes.put(path(url), h);
    }

    private void onPattern(String regex, Handler h) {
        patterns.put(Pattern.compile(regex), h);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (down) {
            return new MockResponse().setResponseCode(503).setBody("{\"status\":503,\"message\":\"service unavailable\"}");
        }
        try {
            if (path.equals(path(ApiUrls.primaryUrl)) || path.equals(path(ApiUrls.secondaryUrl))) {
                return new MockResponse().withWebSocketUpgrade(new MarketSocket(market, exchange, sockets));
            }
            if (path.equals(path(ApiUrls.BASE_URL, ApiUrls.CAPTCHA_PATH))) {
                return captcha();
            }
            Req r = new Req();
            r.raw = request;
            r.method = request.getMethod();
            Handler h = openRoutes.get(path);
            boolean needsUser = h == null;
            if (h == null) {
                h = routes.get(path);
            }
            if (h == null) {
                for (Map.Entry<Pattern, Handler> e : patterns.entrySet()) {
                    Matcher m = e.getKey().matcher(path);
                    if (m.matches()) {
                        r.match = m;
                        h = e.getValue();
                        break;
                    }
                }
            }
            if (h == null) {
                return new MockResponse().setResponseCode(404).setBody("{\"status\":404,\"message\":\"no such path " + path + "\"}");
            }
            params(r);
            String token = request.getHeader("Token");
            r.user = exchange.byToken(token != null ? token : r.p.get("token"));
            exchange.tick();
            Object out;
            if (needsUser && r.user == null) {
                out = path.startsWith("/v1/") ? err("login-required", "login required") : fail(LOGIN_REQUIRED, "login required");
            } else {
                synchronized (exchange) {
                    out = h.handle(r);
                }
            }
            return out instanceof MockResponse ? (MockResponse) out : json(out);
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody("{\"status\":500,\"message\":\"" + e + "\"}");
        }
    }

    private static void params(Req r) throws IOException {
        HttpUrl url = r.raw.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            r.p.put(name, url.queryParameter(name));
        }
        String type = r.raw.getHeader("Content-Type");
        String text = r.raw.getBody().clone().readUtf8();
        if (text.isEmpty() || type == null) {
            return;
        }
        if (type.startsWith("application/json")) {
            r.body = JSON.parseObject(text);
            for (Map.Entry<String, Object> e : r.body.entrySet()) {
                r.p.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"[^\"]*\")?\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)\r\n").matcher(text);
            while (m.find()) {
                r.p.put(m.group(1), m.group(2));
            }
        }
    }

    // ---- answers: the "dawn" API {status:"ok"|"error", data, err-code, err-msg}; the legacy API {status:int, message, data}

    static MockResponse json(Object o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(JSON.toJSONString(o, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect));
    }

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", "ok");
        o.put("data", data);
        return o;
    }

    static JSONObject err(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", "error");
        o.put("err-code", code);
        o.put("err-msg", msg);
        o.put("data", null);
        return o;
    }

    static JSONObject legacy(Object data) {
        JSONObject o = new JSONObject(true);
        if (data instanceof JSONObject) {
            o.putAll((JSONObject) data);
        }
        o.put("status", 0);
        o.put("code", 0);
        o.put("message", "ok");
        o.put("data", data);
        return o;
    }

    /** A legacy reply whose fields stand beside status and message instead of under data. */
    static JSONObject legacyFlat(JSONObject fields) {
        JSONObject o = legacy(null);
        o.putAll(fields);
        return o;
    }

    static JSONObject fail(int status, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("code", status == 0 ? -1 : status);
        o.put("message", msg);
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static String num(double v) {
        return new java.math.BigDecimal(v).setScale(8, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private MockResponse captcha() throws IOException {
        String code = exchange.newCaptcha();
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 14, 29);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }

    // ---- routes

    private void routes() {
        userRoutes();
        marketRoutes();
        balanceRoutes();
        orderRoutes();
        financeRoutes();
        kycRoutes();
    }

    private JSONObject legacyUser(Exchange.User u) {
        return obj("id", u.id, "uid", String.valueOf(u.id), "user-id", String.valueOf(u.id), "email", u.email, "phone", u.phone,
                "name", u.name, "userType", u.trader ? 1 : 0, "user-type", u.trader ? "1" : "0", "symbol", u.symbol);
    }

    private JSONObject dawnUser(Exchange.User u) {
        JSONObject o = legacyUser(u);
        o.putAll(obj("full-name", u.kycInfo.getString("name"), "user-name", u.name, "vip-level", 0, "asset-pwd-set", u.assetPwdSet,
                "is-white", u.white, "auth-status", u.kycStatus, "auth-level", u.kycLevel == 0 ? "" : "c" + u.kycLevel, "need-c2", u.kycStep < 3,
                "finish-video", u.videoDone, "need-video", u.kycStep >= 3 && !u.videoDone, "country-code", u.countries, "reg-date", u.regDate, "status", 0));
        return o;
    }

    private JSONObject loggedIn(Exchange.User u) {
        return legacy(obj("token", exchange.login(u), "user", legacyUser(u)));
    }

    private void userRoutes() {
        open(ApiUrls.LOGIN_URL, r -> {
            Exchange.User u = exchange.usersByName.get(r.s("email"));
            if (u == null) {
                return fail(1, "Wrong account or password");
            }
            if (u.captchaNeeded && (exchange.captcha.isEmpty() || !exchange.captcha.equalsIgnoreCase(r.s("captcha")))) {
                return fail(2, "Enter the code in the picture");
            }
            exchange.captcha = "";
            if (!u.password.equals(r.s("password"))) {
                u.captchaNeeded = true;
                return fail(2, "Wrong account or password");
            }
            if (r.i("user_type", 0) == 1 && !u.trader) {
                return fail(1, "Not a trader account");
            }
            u.captchaNeeded = false;
            if (u.cardNo != null && !u.cardNo.equals(r.s("card_no"))) {
                return fail(3, r.s("card_no").isEmpty() ? "Enter your ID number" : "Wrong ID number");
            }
            if (u.gaCode != null && !u.gaCode.equals(r.s("ga_code"))) {
                return fail(4, r.s("ga_code").isEmpty() ? "Enter the six-digit code" : "Wrong code");
            }
            return loggedIn(u);
        });
        open(ApiUrls.SEND_SMS_CODE, r -> {
            exchange.sendSms(r.s("mobile"));
            return legacy(null);
        });
        open(ApiUrls.REGISTER, r -> {
            String name = r.s("name");
            if (name.isEmpty() || r.s("password").isEmpty()) {
                return fail(1, "Account and password are required");
            }
            if (exchange.usersByName.containsKey(name)) {
                return fail(1, "The account exists");
            }
            if (!r.s("captcha").equals(exchange.smsCodes.get(name))) {
                return fail(1, "Wrong verification code");
            }
            exchange.smsCodes.remove(name);
            return loggedIn(exchange.register(name, r.s("countries"), r.s("password")));
        });
        open(ApiUrls.COUNTRIES_URL, r -> legacy(market.countries));
        open(ApiUrls.PUSH_BIND_URL, r -> {
            for (Exchange.User u : exchange.usersByName.values()) {
                if (String.valueOf(u.id).equals(r.s("userId"))) {
                    u.pushCid = r.s("cid");
                    return legacy(null);
                }
            }
            return fail(1, "No such user");
        });
        on(ApiUrls.logoutUrl, r -> {
            exchange.logout(r.user);
            return legacy(null);
        });
        on(ApiUrls.CHECK_LOGIN_API, r -> legacy(null));
        on(ApiUrls.VERIFY_PASSWORD_URL, r -> r.user.password.equals(r.s("password")) ? legacy(null) : fail(1, "Wrong password"));
        on(ApiUrls.TRADER_INFO_URL, r -> legacy(obj("id", String.valueOf(r.user.id), "uid", String.valueOf(r.user.id), "phone", r.user.phone, "symbol", r.user.symbol)));
        on(ApiUrls.USER_MESSAGE_URL, r -> {
            List<JSONObject> list = r.user.messages.subList(0, Math.min(r.i("ps", 20), r.user.messages.size()));
            return legacy(obj("list", new JSONArray(new ArrayList<>(list)), "total", r.user.messages.size()));
        });
        onPattern("/v1/users/user", r -> ok(dawnUser(r.user)));
        onPattern("/v1/users/auth/check", r -> ok(obj("sms-type", r.user.phone != null ? "phone" : "email", "asset-pwd", r.user.assetPwdSet,
                "sms-code", true, "asset-ga", false, "login-pwd", false, "login-ga", false, "expire-time-trade-pwd", "")));
        onPattern("/v1/users/authCode/phone/send", r -> {
            exchange.sendSms(r.user.phone != null ? r.user.phone : r.user.name);
            return ok(null);
        });
        onPattern("/v1/msg/unread", r -> ok(obj("count", r.user.unread())));
        onPattern("/v1/msg/readall", r -> {
            for (JSONObject m : r.user.messages) {
                m.put("read", true);
            }
            return ok(null);
        });
        onPattern("/v1/users/security/info", r -> ok(obj("bind-phone", r.user.phone, "bind-email", r.user.email,
                "bind-login-pwd", true, "bind-login-ga", false, "bind-asset-ga", false, "bind-asset-pwd", r.user.assetPwdSet,
                "login-pwd-security-score", 2, "asset-ga-need-change", false, "asset-ga-unsafe", false,
                "bind-email-active", r.user.email != null, "asset-pwd-security-score", r.user.assetPwdSet ? 2 : 0)));
        on(ApiUrls.USER_KYC_INFO, r -> legacy(obj("authLevel", r.user.kycLevel, "authStatus", r.user.kycStatus, "authStep", r.user.kycStep,
                "cardType", r.user.kycInfo.getIntValue("cardType"))));
        on(ApiUrls.leverCoupon, r -> {
            // status 0 unused, 1 used, 2 expired (an unused coupon past its expireTime); p counts from 1
            JSONArray list = new JSONArray();
            for (JSONObject c : r.user.coupons) {
                if (c.getIntValue("status") == 0 && c.getLongValue("expireTime") < market.now()) {
                    c.put("status", 2);
                }
                if (!r.p.containsKey("status") || r.s("status").equals(c.getString("status"))) {
                    list.add(c);
                }
            }
            int ps = r.i("ps", 10), from = Math.min(list.size(), Math.max(0, r.i("p", 1) - 1) * ps);
            JSONArray page = new JSONArray(list.subList(from, Math.min(list.size(), from + ps)));
            return legacy(obj("list", page, "haveNextPage", from + ps < list.size() ? 1 : 0, "page", obj("p", r.i("p", 1), "ps", ps, "total", list.size())));
        });
    }

    private List<MarketData.Sym> codes(Req r) {
        if (r.s("codes").isEmpty()) {
            return new ArrayList<>(market.symbols.values());
        }
        List<MarketData.Sym> list = new ArrayList<>();
        for (String code : r.s("codes").split(",")) {
            if (market.symbols.containsKey(code)) {
                list.add(market.symbols.get(code));
            }
        }
        return list;
    }

    private void marketRoutes() {
        Handler tickers = r -> {
            JSONArray list = new JSONArray();
            for (MarketData.Sym s : codes(r)) {
                list.add(market.ticker(s));
            }
            return legacy(obj("list", list));
        };
        for (String url : new String[]{ApiUrls.EXCHANGE_CODES, ApiUrls.HOME_EXCHANGE_LIST, ApiUrls.EXCHANGE_PRICES, ApiUrls.exchangeListUrl}) {
            open(url, tickers);
        }
        openRoutes.put(path(ApiUrls.OLD_BASE_URL, ApiUrls.EXCHANGE_PATH), tickers);
        open(ApiUrls.HOME_EXCHANGE_CODES, r -> {
            JSONArray list = new JSONArray();
            for (MarketData.Sym s : market.symbols.values()) {
                list.add(market.codes(s));
            }
            return legacy(obj("codes", list));
        });
        open(ApiUrls.PUSH_PRICE_SETTINGS, r -> {
            if (r.s("cid").isEmpty()) {
                return fail(1, "cid required");
            }
            exchange.priceAlerts.put(r.s("cid"), JSON.parseArray(r.s("priceListJson").isEmpty() ? "[]" : r.s("priceListJson")));
            return legacy(null);
        });
        open(ApiUrls.topNoticeUrl, r -> legacy(obj("top_notice", exchange.topNotice.isEmpty() ? null : exchange.topNotice)));
        open(ApiUrls.adListUrl, r -> legacy(obj("adList", exchange.ads(r.i("type", 3)))));
        open(ApiUrls.activityListUrl, r -> legacy(obj("adList", exchange.ads(r.i("type", 1)))));
        open(ApiUrls.activityInfo, r -> legacy(obj("adList", exchange.ads(r.i("type", 6)))));
        open(ApiUrls.GUIDE_VIDEO, r -> legacy(obj("video", guideVideo.isEmpty() ? null : guideVideo)));
        open(ApiUrls.UPDATE_URL, r -> {
            JSONObject u = new JSONObject(true);
            u.putAll(exchange.update);
            boolean newer = u.getIntValue("version_code") > r.i("version", 0);
            u.put("msgtype", newer ? "upgrade" : "");
            u.put("actionurl", newer ? u.getString("downloadurl") : "");
            u.putIfAbsent("notice_title", "");
            u.putIfAbsent("notice_content", "");
            u.putIfAbsent("service_check", 0);
            u.put("is_popup", newer ? 1 : 0);
            return legacy(u);
        });
    }

    // ---- balances

    private JSONObject dawnBalance(Exchange.User u, String type) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, double[]> e : u.accounts.computeIfAbsent(type, k -> new LinkedHashMap<>()).entrySet()) {
            list.add(obj("currency", e.getKey(), "type", "trade", "balance", num(e.getValue()[0])));
            list.add(obj("currency", e.getKey(), "type", "frozen", "balance", num(e.getValue()[1])));
        }
        return obj("id", u.accountId(type), "type", type, "state", "working", "list", list);
    }

    private String accountType(Exchange.User u, long id) {
        for (String type : u.accounts.keySet()) {
            if (u.accountId(type) == id) {
                return type;
            }
        }
        return null;
    }

    static String accountName(String s) {
        return s.isEmpty() || "1".equals(s) || "cny".equals(s) || Exchange.ACCOUNT_SPOT.equals(s) ? Exchange.ACCOUNT_SPOT : "2".equals(s) ? Exchange.ACCOUNT_LOAN : s;
    }

    private void balanceRoutes() {
        onPattern("/v1/account/accounts", r -> {
            JSONArray list = new JSONArray();
            for (String type : r.user.accounts.keySet()) {
                list.add(obj("id", r.user.accountId(type), "type", type, "state", "working", "user-id", r.user.id));
            }
            return ok(list);
        });
        onPattern("/v1/account/accounts/(\\d+)/balance", r -> {
            String type = accountType(r.user, r.id(1));
            return type == null ? err("account-not-exist", "no such account") : ok(dawnBalance(r.user, type));
        });
        routes.put(path(ApiUrls.OLD_BASE_URL, ApiUrls.USER_ASSET_PATH), r -> {
            JSONObject a = new JSONObject(true);
            double total = 0;
            for (String c : r.user.accounts.get(Exchange.ACCOUNT_SPOT).keySet()) {
                double[] v = r.user.legacy(c);
                a.put("available_" + c + "_display", num(v[0]));
                a.put("frozen_" + c + "_display", num(v[1]));
                a.put("loan_" + c + "_display", num(r.user.loans.getOrDefault(c, 0.0)));
                double sum = v[0] + v[1];
                MarketData.Sym s = market.sym(c + "cny");
                total += s == null ? sum : sum * market.last(s);
            }
            String quote = r.s("market").isEmpty() ? "cny" : r.s("market");
            a.put("available_display", num(r.user.legacy(quote)[0]));
            a.put("frozen_display", num(r.user.legacy(quote)[1]));
            a.put("loan_display", num(r.user.loans.getOrDefault(quote, 0.0)));
            a.put("total", MarketData.money(total));
            a.put("net_asset", MarketData.money(total));
            return legacy(a);
        });
        on(ApiUrls.blustInfo, r -> {
            // risk ratio = assets / loans in %; a coin's burst price is where the ratio falls to 110% as that coin's price moves
            String quote = r.s("market").isEmpty() ? "cny" : r.s("market");
            double assets = 0, loans = 0;
            Map<String, Double> price = new HashMap<>();
            for (String c : r.user.accounts.get(Exchange.ACCOUNT_SPOT).keySet()) {
                MarketData.Sym s = market.sym(c + quote);
                double[] v = r.user.legacy(c);
                price.put(c, c.equals(quote) ? 1 : s == null ? 0 : market.last(s));
                assets += (v[0] + v[1]) * price.get(c);
                loans += r.user.loans.getOrDefault(c, 0.0) * price.get(c);
            }
            JSONObject o = obj("total_div_loan", loans == 0 ? "0" : MarketData.money(assets / loans * 100));
            for (String c : new String[]{"btc", "ltc"}) {
                double[] b = r.user.legacy(c);
                double p = price.getOrDefault(c, 0.0), held = b[0] + b[1], owed = r.user.loans.getOrDefault(c, 0.0);
                double rest = assets - held * p, restLoans = loans - owed * p, burst = (1.1 * restLoans - rest) / (held - 1.1 * owed);
                o.put(c + "_burst_price", loans == 0 || held - 1.1 * owed <= 0 || burst <= 0 ? "0" : MarketData.money(burst));
            }
            return legacy(o);
        });
        on(ApiUrls.TRANSFERABLE_AMOUNT_URL, r -> legacy(obj("transferable_amount_cny_btc", num(r.user.balance(Exchange.ACCOUNT_SPOT, "btc")[0]),
                "transferable_amount_usd_btc", num(r.user.balance(Exchange.ACCOUNT_LOAN, "btc")[0]))));
        on(ApiUrls.TRANSFER_URL, r -> {
            MarketData.Sym s = market.symByCoinType(r.i("coin_type", 1));
            Exchange.Record t = exchange.transfer(r.user, s == null ? "btc" : s.base, r.d("amount"), accountName(r.s("account_from")), accountName(r.s("account_to")));
            return t == null ? fail(1, "Insufficient balance") : legacy(obj("id", t.id));
        });
        on(ApiUrls.FUND_TRANSFER_RECORDS_URL, r -> {
            // direction 1 = into the spot account, 2 = out of it; currency 12 cny, 14 btc, 15 others; newest first, page_direction 1 = newer than base_id
            JSONArray list = new JSONArray();
            long base = (long) r.d("base_id");
            boolean newer = r.i("page_direction", 2) == 1;
            for (int i = exchange.records.size() - 1; i >= 0; i--) {
                Exchange.Record t = exchange.records.get(i);
                int dir = t.address.endsWith(">" + Exchange.ACCOUNT_SPOT) ? 1 : 2;
                int cur = "cny".equals(t.currency) ? 12 : "btc".equals(t.currency) ? 14 : 15;
                long sec = t.created / 1000;
                if (t.user == r.user && "transfer".equals(t.kind) && (r.i("direction", 0) == 0 || r.i("direction", 0) == dir)
                        && (r.i("currency", 0) == 0 || r.i("currency", 0) == cur) && sec >= r.d("begin_time") && (r.d("end_time") == 0 || sec <= r.d("end_time"))
                        && (base == 0 || (newer ? t.id > base : t.id < base))) {
                    list.add(newer ? 0 : list.size(), obj("id", t.id, "datetime", sec, "direction", dir, "currency", cur, "amount", num(t.amount)));
                    if (!newer && list.size() >= r.i("page_size", 10)) {
                        break;
                    }
                }
            }
            while (newer && list.size() > r.i("page_size", 10)) {
                list.remove(0);
            }
            return legacy(obj("list", list));
        });
    }

    // ---- orders

    private MarketData.Sym symOf(Req r) {
        String c = r.s("coin_type").isEmpty() ? r.s("symbol") : r.s("coin_type");
        if (c.matches("\\d+")) {
            return market.symByCoinType(Integer.parseInt(c));
        }
        MarketData.Sym s = market.sym(c);
        return s != null ? s : market.sym(c + (r.s("market").isEmpty() ? "cny" : r.s("market")));
    }

    private JSONObject delegate(Exchange.Order o) {
        return obj("id", String.valueOf(o.id), "type", o.buy ? "1" : "2", "order_type", o.market ? "1" : "0", "order_time", String.valueOf(o.created / 1000),
                "order_price", num(o.price), "order_amount", num(o.amount), "processed_amount", num(o.filledAmount), "status", status(o), "symbolId", o.sym.code);
    }

    private JSONObject history(Exchange.Order o) {
        JSONObject h = delegate(o);
        h.put("order_time", o.created / 1000);
        h.put("order_tprice", num(o.filledCash));
        h.put("tamount", num(o.filledAmount));
        h.put("tprice", num(o.filledCash));
        h.put("aprice", num(o.filledAmount > 0 ? o.filledCash / o.filledAmount : 0));
        h.put("fees", num(o.fees));
        h.put("fee", num(o.fees));
        return h;
    }

    /** The legacy status: 0 open, 1 partly filled, 2 filled, 3 cancelled. */
    static String status(Exchange.Order o) {
        switch (o.state) {
            case "partial-filled":
                return "1";
            case "filled":
                return "2";
            case "canceled":
            case "partial-canceled":
                return "3";
            default:
                return "0";
        }
    }

    private JSONObject dawnOrder(Exchange.Order o) {
        return obj("id", o.id, "symbol", o.sym.code, "account-id", o.user.accountId(Exchange.ACCOUNT_SPOT), "amount", num(o.amount), "price", num(o.price),
                "created-at", o.created, "type", (o.buy ? "buy-" : "sell-") + (o.market ? "market" : "limit"), "field-amount", num(o.filledAmount),
                "field-cash-amount", num(o.filledCash), "field-fees", num(o.fees), "finished-at", o.finished, "source", o.source, "state", o.state,
                "canceled-at", o.state.endsWith("canceled") ? o.finished : 0);
    }

    private JSONObject plan(Exchange.Plan p) {
        return obj("id", p.id, "created", String.valueOf(p.created), "status", p.status, "trade_type", p.tradeType, "trigger_type", p.triggerType,
                "order_type", p.orderType, "plan_type", p.planType, "trigger_price", num(p.triggerPrice), "order_price", num(p.orderPrice),
                "order_amount", num(p.orderAmount), "symbol", p.sym.code, "order_id", p.orderId);
    }

    private Object legacyOrders(Req r, boolean open) {
        JSONArray list = new JSONArray();
        long lastId = r.s("last_id").isEmpty() || "0".equals(r.s("last_id")) ? Long.MAX_VALUE : Long.parseLong(r.s("last_id"));
        // without a last_id the page p (from 1) picks the rows
        int skip = lastId == Long.MAX_VALUE ? Math.max(0, r.i("p", 1) - 1) * r.i("ps", 10) : 0;
        for (Exchange.Order o : exchange.orders(r.user, symOf(r), open)) {
            if (o.id < lastId && skip-- <= 0 && list.size() < r.i("ps", 10)) {
                list.add(open ? delegate(o) : history(o));
            }
        }
        return legacy(obj("list", list));
    }

    private void orderRoutes() {
        on(ApiUrls.ORDER, r -> {
            MarketData.Sym s = symOf(r);
            if (s == null) {
                return fail(1, "Unknown symbol");
            }
            if (r.user.tradePwd != null && !com.renbetec.utils.CommonUtils.md5Salted(r.user.tradePwd).equals(r.s("tradePassword"))) {
                return fail(94, "Enter your trade password");
            }
            Exchange.Order o = exchange.create(r.user, s, "1".equals(r.s("trade_type")), "1".equals(r.s("order_type")), r.d("price"), r.d("amount"), "app");
            o.legacy = true;
            String error = exchange.place(o);
            return error == null ? legacy(obj("id", o.id)) : fail(1, error);
        });
        on(ApiUrls.CURRENT_ORDERS, r -> legacyOrders(r, true));
        on(ApiUrls.ORDER_HISTORY, r -> legacyOrders(r, false));
        Handler cancel = r -> {
            Exchange.Order o = exchange.order(r.user, Long.parseLong(r.s("id")));
            return o != null && exchange.cancel(o) ? legacy(null) : fail(1, "The order cannot be cancelled");
        };
        on(ApiUrls.CANCEL_ORDER, cancel);
        on(ApiUrls.ORDER_CANCEL, cancel);
        on(ApiUrls.ORDER_DETAIL, r -> {
            Exchange.Order o = exchange.order(r.user, Long.parseLong(r.s("id")));
            if (o == null) {
                return fail(1, "No such order");
            }
            JSONArray list = new JSONArray();
            for (Exchange.Fill f : o.fills) {
                list.add(obj("id", String.valueOf(f.id), "processed_amount", num(f.amount), "processed_price", num(f.price),
                        "processed_money", num(f.amount * f.price), "processed_time", f.time / 1000, "symbolId", o.sym.code));
            }
            return legacy(obj("orderinfo", history(o), "list", list));
        });
        on(ApiUrls.PLAN_ORDER, r -> {
            MarketData.Sym s = symOf(r);
            if (s == null) {
                return fail(1, "Unknown symbol");
            }
            if (r.user.tradePwd != null && !r.user.tradePwd.equals(r.s("trade_password"))) {
                return fail(94, "Enter your trade password");
            }
            Exchange.Plan p = exchange.plan(r.user, s, r.i("trade_type", 1), r.i("trigger_type", 1), r.i("order_type", 0), r.i("plan_type", 1),
                    r.d("trigger_price"), r.d("order_price"), r.d("order_amount"));
            return legacy(obj("id", p.id));
        });
        on(ApiUrls.PLAN_ORDER_LIST, r -> {
            JSONArray list = new JSONArray();
            long base = r.s("base_id").isEmpty() || "0".equals(r.s("base_id")) ? Long.MAX_VALUE : Long.parseLong(r.s("base_id"));
            MarketData.Sym s = symOf(r);
            for (int i = exchange.plans.size() - 1; i >= 0 && list.size() < r.i("page_size", 10); i--) {
                Exchange.Plan p = exchange.plans.get(i);
                if (p.user == r.user && (s == null || p.sym == s) && p.id < base && (!r.p.containsKey("status") || r.i("status", 0) == p.status)) {
                    list.add(plan(p));
                }
            }
            return legacy(obj("list", list, "followed", 0));
        });
        Handler cancelPlan = r -> exchange.cancelPlan(r.user, Long.parseLong(r.s("id"))) ? legacy(null) : fail(1, "The plan cannot be cancelled");
        on(ApiUrls.CANCEL_PLAN_ORDER, cancelPlan);
        on(ApiUrls.PLAN_ORDER_CANCEL, cancelPlan);

        onPattern("/v1/order/orders", r -> {
            if ("POST".equals(r.method)) {
                MarketData.Sym s = market.sym(r.s("symbol"));
                String type = r.s("type");
                if (s == null || !type.matches("(buy|sell)-(limit|market)")) {
                    return err("invalid-parameter", "symbol or type");
                }
                String auth = r.raw.getHeader("AuthData") == null ? "{}" : URLDecoder.decode(r.raw.getHeader("AuthData"), "UTF-8");
                if (r.user.tradePwd != null && !com.renbetec.utils.CommonUtils.md5Salted(r.user.tradePwd).equals(JSON.parseObject(auth).getString("assetPwd"))) {
                    return err("security-require-assets-password", "Enter your trade password");
                }
                return ok(exchange.create(r.user, s, type.startsWith("buy"), type.endsWith("market"), r.d("price"), r.d("amount"), r.s("source")).id);
            }
            MarketData.Sym s = market.sym(r.s("symbol"));
            long from = r.s("from").isEmpty() ? 0 : Long.parseLong(r.s("from"));
            boolean next = !"prev".equals(r.s("direct"));
            String states = r.s("states"), types = r.s("types");
            JSONArray list = new JSONArray();
            List<Exchange.Order> all = new ArrayList<>(exchange.orders(r.user, s, true));
            all.addAll(exchange.orders(r.user, s, false));
            all.sort((a, b) -> Long.compare(b.id, a.id));
            for (Exchange.Order o : all) {
                String type = (o.buy ? "buy-" : "sell-") + (o.market ? "market" : "limit");
                if ((from == 0 || (next ? o.id < from : o.id > from)) && (states.isEmpty() || ("," + states + ",").contains("," + o.state + ","))
                        && (types.isEmpty() || ("," + types + ",").contains("," + type + ",")) && list.size() < r.i("size", 100)) {
                    list.add(dawnOrder(o));
                }
            }
            return ok(list);
        });
        onPattern("/v1/order/orders/(\\d+)/(place|submitcancel|matchresults)", r -> {
            Exchange.Order o = exchange.order(r.user, r.id(1));
            if (o == null) {
                return err("order-not-exist", "no such order");
            }
            switch (r.match.group(2)) {
                case "place":
                    String error = exchange.place(o);
                    return error == null ? ok(o.id) : err(error, error);
                case "submitcancel":
                    return exchange.cancel(o) ? ok(o.id) : err("order-orderstate-error", "the order cannot be cancelled");
                default:
                    JSONArray list = new JSONArray();
                    for (Exchange.Fill f : o.fills) {
                        list.add(obj("id", f.id, "order-id", o.id, "match-id", f.id, "symbol", o.sym.code, "type", dawnOrder(o).get("type"),
                                "source", o.source, "price", num(f.price), "filled-amount", num(f.amount), "filled-fees", num(f.fee), "created-at", f.time));
                    }
                    return ok(list);
            }
        });
    }

    // ---- deposits, withdrawals, addresses

    private JSONObject financeItem(Exchange.Record t) {
        return obj("id", t.id, "transaction-id", t.id, "type", t.kind, "currency", t.currency,
                "state", t.state, "amount", num(t.amount), "fee", num(t.fee), "to-address", t.address, "created-at", t.created, "updated-at", t.updated,
                "error-msg", t.error);
    }

    /** The SMS code in the AuthData header must be the last one sent to the user. */
    private boolean smsOk(Req r) throws Exception {
        String h = r.raw.getHeader("AuthData");
        JSONObject a = h == null ? new JSONObject() : JSON.parseObject(java.net.URLDecoder.decode(h, "UTF-8"));
        return a.getString("smsCode") != null && a.getString("smsCode").equals(exchange.smsCodes.get(r.user.phone != null ? r.user.phone : r.user.name));
    }

    private void financeRoutes() {
        onPattern("/v1/dw/(withdraw|deposit)-(legal|virtual)/create", r -> {
            String currency = r.s("currency").isEmpty() ? ("legal".equals(r.match.group(2)) ? "cny" : "btc") : r.s("currency").toLowerCase();
            String address = r.s("address"), level = null;
            for (JSONObject a : r.user.addresses) {
                if (String.valueOf(a.get("id")).equals(r.s("address-id"))) {
                    address = a.getString("address");
                    level = a.getString("level");
                    currency = r.s("currency").isEmpty() && a.getString("currency") != null ? a.getString("currency").toLowerCase() : currency;
                }
            }
            if ("withdraw-virtual".equals(r.match.group(1) + "-" + r.match.group(2)) && !"security".equals(level) && !smsOk(r)) {
                return err("auth-error", "wrong verification code");
            }
            Exchange.Record t = exchange.record(r.user, r.match.group(1) + "-" + r.match.group(2), currency, r.d("amount"), address);
            t.fee = r.p.containsKey("fees") || !"withdraw-virtual".equals(t.kind) ? r.d("fees") : Exchange.WITHDRAW_FEE;
            return ok(t.id);
        });
        onPattern("/v1/dw/(withdraw|deposit)-(legal|virtual)/(\\d+)/(place|cancel)", r -> {
            Exchange.Record t = exchange.record(r.user, r.id(3));
            if (t == null) {
                return err("record-not-exist", "no such record");
            }
            if ("cancel".equals(r.match.group(4))) {
                return exchange.cancelRecord(t) ? ok(t.id) : err("state-error", "cannot be cancelled");
            }
            String error = exchange.placeRecord(t);
            return error == null ? ok(String.valueOf(t.id)) : err(error, error);
        });
        onPattern("/v1/dw/deposit-virtual/addresses", r -> ok(r.user.depositAddresses.computeIfAbsent(r.s("currency"),
                c -> okio.ByteString.encodeUtf8(r.user.id + "-" + c + "-" + exchange.code(8)).sha1().hex())));
        onPattern("/v1/dw/withdraw-virtual/fee", r -> ok(num(Exchange.WITHDRAW_FEE)));
        onPattern("/v1/dw/withdraw-virtual/addresses", r -> {
            if ("POST".equals(r.method)) {
                if (!smsOk(r) || !r.body.getString("address").matches("(0x)?[a-fA-F0-9]{40}")) {
                    return err(smsOk(r) ? "address-invalid" : "auth-error", "refused");
                }
                JSONObject a = new JSONObject(true);
                a.putAll(r.body);
                a.put("address", a.getString("address").replaceFirst("^0x", "")); // the app puts "0x" in front when it shows one
                a.put("id", exchange.nextId());
                r.user.addresses.add(a);
                return ok(a.get("id"));
            }
            JSONArray list = new JSONArray();
            for (JSONObject a : r.user.addresses) {
                if (r.s("currency").isEmpty() || r.s("currency").equalsIgnoreCase(a.getString("currency"))) {
                    list.add(a);
                }
            }
            return ok(list);
        });
        onPattern("/v1/dw/withdraw-virtual/addresses/(\\d+)/delete", r -> {
            for (JSONObject a : r.user.addresses) {
                if (a.getLongValue("id") == r.id(1) && "security".equals(a.getString("level")) && !smsOk(r)) {
                    return err("auth-error", "wrong verification code");
                }
            }
            return ok(r.user.addresses.removeIf(a -> a.getLongValue("id") == r.id(1)) ? "ok" : null);
        });
        onPattern("/v1/query/finances", r -> {
            JSONArray list = new JSONArray();
            long from = r.s("from").isEmpty() ? 0 : Long.parseLong(r.s("from"));
            boolean next = !"prev".equals(r.s(r.p.containsKey("direct") ? "direct" : "direction"));
            for (int i = exchange.records.size() - 1; i >= 0 && list.size() < r.i("size", 10); i--) {
                Exchange.Record t = exchange.records.get(i);
                JSONObject item = financeItem(t);
                if (t.user == r.user && !"transfer".equals(t.kind) && !"pre-submitted".equals(t.state)
                        && (r.s("currency").isEmpty() || r.s("currency").equalsIgnoreCase(t.currency))
                        && (r.s("types").isEmpty() || r.s("types").contains(item.getString("type")))
                        && (from == 0 || (next ? t.id < from : t.id > from))) {
                    list.add(item);
                }
            }
            return ok(list);
        });
    }

    // ---- KYC: base info (level c1), risk test and questionnaire, then identity (level c2, passed)

    private void kycSubmit(Exchange.User u, Req r, int level, int step, String... keys) {
        for (String k : keys) {
            if (r.p.containsKey(k)) {
                u.kycInfo.put(k, r.p.get(k));
            }
        }
        u.kycLevel = Math.max(u.kycLevel, level);
        u.kycStep = Math.max(u.kycStep, step);
    }

    private void kycRoutes() {
        on(ApiUrls.KYC_COUNTRIES, r -> legacyFlat(obj("list", market.countries)));
        Handler baseInfo = r -> {
            JSONObject info = new JSONObject(true);
            info.putAll(r.user.kycInfo);
            for (Object c : market.countries) {
                if (((JSONObject) c).getString("id").equals(info.getString("countriesId"))) {
                    info.put("country", ((JSONObject) c).getString("countriesE"));
                }
            }
            if (info.getLongValue("birthday") > 0) {
                info.put("age", (int) ((System.currentTimeMillis() / 1000 - info.getLongValue("birthday")) / (365.25 * 86400)));
            }
            return legacyFlat(info);
        };
        on(ApiUrls.KYC_BASE_INFO, baseInfo);
        on(ApiUrls.KYC_BASE_INFO_DISPLAY, baseInfo);
        on(ApiUrls.KYC_BASE_INFO_SUBMIT, r -> {
            kycSubmit(r.user, r, 1, 1, "name", "countriesId", "cardType", "cardNumber", "birthday", "sex", "address", "profession");
            return legacy(null);
        });
        on(ApiUrls.AUTH_SUBMIT_URL, r -> {
            kycSubmit(r.user, r, 1, 1, "name", "card_type", "countries_id", "birthday", "card_no_encrypt", "address", "city", "last_name", "first_name", "card_end_time", "card_photo_positive");
            return legacy(null);
        });
        on(ApiUrls.AUTH_ITEMS_URL, r -> legacy(new JSONArray(java.util.Collections.singletonList(obj("itemName", "countries_id", "countries", market.countries)))));
        on(ApiUrls.KYC_RISK_TEST_QUESTIONS, r -> {
            JSONArray answers = JSON.parseArray(r.user.kycInfo.getString("answer") == null ? "[]" : r.user.kycInfo.getString("answer"));
            JSONArray questions = new JSONArray();
            for (String[] f : market.other) {
                if ("question".equals(f[0])) {
                    JSONArray options = new JSONArray();
                    String[] texts = f[3].split("\\|");
                    for (int i = 0; i < texts.length; i++) {
                        options.add(obj("optionId", i + 1, "text", texts[i], "checked", answers.contains(obj("questionId", Integer.parseInt(f[1]), "optionId", i + 1))));
                    }
                    questions.add(obj("questionId", Integer.parseInt(f[1]), "text", f[2], "options", options));
                }
            }
            return legacyFlat(obj("questions", questions));
        });
        on(ApiUrls.KYC_RISK_TEST_ANSWER, r -> {
            JSON.parseArray(r.s("answer"));
            kycSubmit(r.user, r, 1, 2, "answer");
            return legacy(null);
        });
        on(ApiUrls.kycQuestionnaireUrl, r -> {
            r.user.kycInfo.put("questionnaire", r.s("answer"));
            kycSubmit(r.user, r, 1, 2);
            r.user.kycStatus = 2; // c1 passed: the identity photos come next
            return legacy(null);
        });
        Handler photo = r -> {
            String img = url() + "web/kyc/photos/" + r.user.id + "-" + exchange.nextId() + ".jpg";
            return obj("status", 0, "message", "ok", "imgUrl", img, "data", obj("imgUrl", img, "url", img));
        };
        on(ApiUrls.kycPhotoUploadUrl, photo);
        on(ApiUrls.PHOTO_UPLOAD_URL, r -> { // the older screens read "code": null as success
            String img = url() + "web/kyc/photos/" + r.user.id + "-" + exchange.nextId() + ".jpg";
            r.user.kycInfo.put("photo" + r.s("index"), img);
            return new MockResponse().setBody(JSON.toJSONString(obj("status", 0, "message", "ok", "code", null, "imgUrl", img),
                    com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
        });
        on(ApiUrls.kycIdentitySubmitUrl, r -> {
            kycSubmit(r.user, r, 2, 3, "cardType", "cardBeginTime", "whetherLong", "cardEndTime", "imgPerson", "imgGovernment", "imgWithReal", "imgOther");
            r.user.kycStatus = 2;
            exchange.message(r.user, "Identity", "Your identity is verified.");
            return legacy(null);
        });
    }
}
