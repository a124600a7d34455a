package com.renbetec.config;

/** Every server and page URL; all hang under the "app.server" system property (default this machine). */
public final class ApiUrls {
    private static final String SERVER = slash(System.getProperty("app.server", "http://127.0.0.1:8080/"));
    private static final String API = SERVER + "api/";
    private static final String WEB = SERVER + "web/";
    private static final String WS = SERVER.replaceFirst("^http", "ws");

    public static final String BASE_URL = SERVER;
    public static final String DAWN_BASE_URL = SERVER;
    public static final String OLD_BASE_URL = API;
    public static final String primaryUrl = WS + "ws";
    public static final String secondaryUrl = WS + "ws/eth";

    // relative paths under OLD_BASE_URL (Retrofit @Url)
    public static final String USER_ASSET_PATH = "account/asset";
    public static final String EXCHANGE_PATH = "market/exchange";

    // account and user
    public static final String PUSH_BIND_URL = API + "user/push/bind";
    public static final String TRADER_INFO_URL = API + "user/trader";
    public static final String USER_MESSAGE_URL = API + "user/messages";
    public static final String VERIFY_PASSWORD_URL = API + "user/password/verify";
    public static final String COUNTRIES_URL = API + "user/countries";
    public static final String logoutUrl = API + "user/logout";
    public static final String SEND_SMS_CODE = API + "user/sms/send";
    public static final String REGISTER = API + "user/register";
    public static final String CHECK_LOGIN_API = API + "user/login/check";
    public static final String LOGIN_URL = API + "user/login";
    public static final String CAPTCHA_PATH = "api/user/captcha";
    public static final String AUTH_ITEMS_URL = API + "user/auth/items";
    public static final String authItemsUrl = AUTH_ITEMS_URL;
    public static final String AUTH_SUBMIT_URL = API + "user/auth/submit";
    public static final String authSubmitUrl = AUTH_SUBMIT_URL;
    public static final String PHOTO_UPLOAD_URL = API + "user/auth/photo";
    public static final String TRANSFER_INFO_URL = API + "account/transfer/info";
    public static final String TRANSFERABLE_AMOUNT_URL = API + "account/transfer/amount";
    public static final String TRANSFER_URL = API + "account/transfer";
    public static final String FUND_TRANSFER_RECORDS_URL = API + "account/transfer/records";
    public static final String leverCoupon = API + "account/lever/coupons";
    public static final String blustInfo = API + "account/blust";
    public static final String activityInfo = API + "activity/info";
    public static final String UPDATE_URL = API + "app/update";
    public static final String GUIDE_VIDEO = API + "app/guide/videos";

    // market and home
    public static final String EXCHANGE_CODES = API + "market/codes";
    public static final String HOME_EXCHANGE_CODES = API + "market/home/codes";
    public static final String HOME_EXCHANGE_LIST = API + "market/home/list";
    public static final String EXCHANGE_PRICES = API + "market/prices";
    public static final String PUSH_PRICE_SETTINGS = API + "market/price-alerts";
    public static final String exchangeListUrl = API + "market/list";
    public static final String topNoticeUrl = API + "home/notice";
    public static final String adListUrl = API + "home/ads";
    public static final String activityListUrl = API + "home/activities";

    // orders
    public static final String ORDER = API + "order/place";
    public static final String CURRENT_ORDERS = API + "order/current";
    public static final String CANCEL_ORDER = API + "order/cancel";
    public static final String ORDER_CANCEL = API + "order/list/cancel";
    public static final String ORDER_HISTORY = API + "order/history";
    public static final String ORDER_DETAIL = API + "order/detail";
    public static final String PLAN_ORDER = API + "order/plan/place";
    public static final String PLAN_ORDER_LIST = API + "order/plan/list";
    public static final String CANCEL_PLAN_ORDER = API + "order/plan/cancel";
    public static final String PLAN_ORDER_CANCEL = API + "order/plan/list/cancel";

    // kyc
    public static final String USER_KYC_INFO = API + "kyc/info";
    public static final String KYC_BASE_INFO = API + "kyc/base-info";
    public static final String kycBaseInfoUrl = KYC_BASE_INFO;
    public static final String KYC_BASE_INFO_DISPLAY = API + "kyc/base-info/display";
    public static final String KYC_BASE_INFO_SUBMIT = API + "kyc/base-info/submit";
    public static final String KYC_COUNTRIES = API + "kyc/countries";
    public static final String KYC_RISK_TEST_QUESTIONS = API + "kyc/risk-test/questions";
    public static final String KYC_RISK_TEST_ANSWER = API + "kyc/risk-test/answer";
    public static final String kycIdentitySubmitUrl = API + "kyc/identity/submit";
    public static final String kycPhotoUploadUrl = API + "kyc/identity/photo";
    public static final String kycQuestionnaireUrl = API + "kyc/questionnaire";

    // web pages
    public static final String HOME = WEB + "home";
    public static final String APP_PARAMS_MARKER = WEB;
    public static final String LOGIN_REDIRECT_URL = WEB + "login";
    public static final String INFO_PAGE_URL = WEB + "about";
    public static final String HELP_URL = WEB + "help/login";
    public static final String SIGNUP_INFO_URL = WEB + "help/signup";
    public static final String BIND_PHONE_URL = WEB + "security/phone/bind";
    public static final String bindPhoneUrl = BIND_PHONE_URL;
    public static final String CHANGE_PHONE_URL = WEB + "security/phone/change";
    public static final String changePhoneUrl = CHANGE_PHONE_URL;
    public static final String BIND_EMAIL_URL = WEB + "security/email/bind";
    public static final String bindEmailUrl = BIND_EMAIL_URL;
    public static final String LOGIN_PWD_URL = WEB + "security/login-password";
    public static final String loginPasswordUrl = LOGIN_PWD_URL;
    public static final String tradePasswordUrl = WEB + "security/trade-password";
    public static final String BIND_GA_URL = WEB + "security/ga/bind";
    public static final String CHANGE_GA_URL = WEB + "security/ga/change";
    public static final String CHANGE_ASSET_PWD_URL = WEB + "security/asset-password/change";
    public static final String SET_ASSET_PWD_URL = WEB + "security/asset-password/set";
    public static final String ASSET_PASSWORD_URL = WEB + "security/asset-password";
    public static final String ANTI_PHISHING_URL = WEB + "security/anti-phishing";
    public static final String LOGIN_HISTORY_URL = WEB + "security/login-history";
    public static final String LOGIN_WHITELIST_URL = WEB + "security/login-whitelist";
    public static final String TRADE_WHITELIST_URL = WEB + "security/trade-whitelist";
    public static final String BIND_PHONE_GUIDE = WEB + "guide/bind-phone";
    public static final String ASSET_PWD_GUIDE = WEB + "guide/asset-password";
    public static final String NEW_USER_TUTORIAL = WEB + "guide/tutorial";
    public static final String DEPOSIT_URL = WEB + "deposit";
    public static final String depositPageUrl = WEB + "deposit/page";
    public static final String rechargeUrl = WEB + "recharge";
    public static final String withdrawUrl = WEB + "withdraw";
    public static final String messageUrl = WEB + "messages";
    public static final String helpCenterUrl = WEB + "help";
    public static final String webHelp = WEB + "help/web";
    public static final String spotHelp = WEB + "help/spot/";
    public static final String loanHelp = WEB + "help/loan";
    public static final String kycHelpUrl = WEB + "help/kyc";
    public static final String helpPageBtcUrl = WEB + "help/fast-trade/btc";
    public static final String helpPageLtcUrl = WEB + "help/fast-trade/ltc";
    public static final String HELP_PAGE_URL = WEB + "help/trade";
    public static final String BUY_CNY_HELP_URL = WEB + "help/buy/cny";
    public static final String BUY_USD_HELP_URL = WEB + "help/buy/usd";
    public static final String SELL_BTC_HELP_URL = WEB + "help/sell/btc";
    public static final String SELL_LTC_HELP_URL = WEB + "help/sell/ltc";
    public static final String LEVER_HELP_URL = WEB + "help/lever";
    public static final String PLAN_TRADE_HELP_URL = WEB + "help/plan-trade";
    public static final String LEVER_COUPON_URL = WEB + "lever/coupons";
    public static final String LEVER_COUPON_RULES_URL = WEB + "lever/coupons/rules";
    public static final String LEVER_LOAN_URL = WEB + "lever/loan?from=coupon";
    public static final String CHARGE_NOTICE_URL = WEB + "charge/notice";
    public static final String CHARGE_GUIDE_URL = WEB + "charge/guide";
    public static final String CHARGE_RULES_URL = WEB + "charge/rules";
    public static final String CHARGE_LIMIT_URL = WEB + "charge/limit";
    public static final String CHARGE_FEE_URL = WEB + "charge/fee";
    public static final String CHARGE_FAQ_URL = WEB + "charge/faq";
    public static final String CHARGE_HELP_URL = WEB + "charge/help";

    private static String slash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    private ApiUrls() {
    }
}
