package com.renbetec.statistics;

/**
 * Analytics event descriptor. Category, name and label become the category, action and label of a
 * GA event; eventId is the lookup key.
 */
public enum  StatisticsEvent {

    //资产数据统计
    EVENT_REDPACKET_CLICK("点击事件", "account_myBonus", "我的红包"),

    //首页数据统计
    EVENT_HOMEBANNER_CLICK("点击事件", "home_banner", "首页BANNER"),

    //充币
    EVENT_DEPOSIT_CLICK("点击事件","deposit","充值按钮"),
    /**
     * Shares the "deposit" id with EVENT_DEPOSIT_CLICK; only the label tells the entry points
     * apart.
     */
    EVENT_FAST_TRADE_DEPOSIT_CLICK("点击事件","deposit","充值按钮","一键买卖"),
    EVENT_ACCOUNT_DEPOSIT_CLICK("点击事件","deposit","充值按钮","账户页"),

    //首页
    EVENT_HOME_DEPOSITCOIN_CLICK("点击事件", "home_depositCoin","首页充提币按钮"),
    EVENT_HOME_HELPERCENTER_CLICK("点击事件", "home_helperCenter","首页帮助中心按钮"),
    EVENT_HOME_ONLINECUSTOMSERVICE_CLICK("点击事件", "home_onlineCustomService","首页在线客服按钮"),
    EVENT_HOME_PRICENOTICE_CLICK("点击事件", "home_priceNotice","首页价格提醒按钮"),
    EVENT_HOME_QUICKTRADE_CLICK("点击事件", "home_quickTrade","首页一键买卖按钮"),
    EVENT_HOME_TRADE_CLICK("点击事件", "home_trade","首页交易按钮"),
    EVENT_HOME_WITHDRAW_CLICK("点击事件", "home_withdraw","首页提现按钮"),

    //K线
    EVENT_KLINE_CLICK("点击事件", "kLine","右上角K线入口"),
    /**
     * Shares the "kLine" id and name with EVENT_KLINE_CLICK; the label names the page.
     */
    EVENT_HOME_KLINE_CLICK("点击事件", "kLine","右上角K线入口","首页"),
    EVENT_TRADE_KLINE_CLICK("点击事件", "kLine","右上角K线入口","交易页"),

    //设置
    EVENT_LANGUAGE_CLICK("设置项", "language","语言(中英文)"),

    //行情
    EVENT_MARKET_SETTING_CLICK("点击事件", "market_setting","行情右上角设置图标"),
    EVENT_MARKET_PRICE_ALERT_CLICK("点击事件", "price_alert_icon","行情价格提醒按钮"),
    EVENT_MARKET_EDIT_CLICK("点击事件", "market_edit_icon","行情编辑按钮"),

    EVENT_NEWMESSAGE_CLICK("点击事件","newMessage","站内信有红点的时候的点击"),

    EVENT_THEME_CLICK("设置项","theme","主题(夜间模式和白天模式)"),

    //交易页报单操作
    EVENT_TRADE_CANCELORDER_CLICK("点击事件","trade_cancelOrder","撤单按钮"),
    EVENT_TRADE_ORDERDETAIL_CLICK("点击事件","trade_orderDetail","订单详情"),
    EVENT_TRADE_SAVEORDER_CLICK("点击事件","trade_saveOrder","下单按钮"),

    //交易页报单时间
    EVENT_TRADE_SAVEORDER_TIME_CLICK("计时事件","trade_saveOrder_time","下单按钮时间"),
    /**
     * These timed events all share one name, and GA uses the name as the action, so only the
     * eventId differs.
     */
    EVENT_TRADE_LIMIT_BUY_TIME_CLICK("计时事件", "trade_limit_buy_time", "下单按钮时间"),
    EVENT_TRADE_LIMIT_SELL_TIME_CLICK("计时事件", "trade_limit_sell_time", "下单按钮时间"),
    EVENT_TRADE_MARKET_BUY_TIME_CLICK("计时事件", "trade_market_buy_time", "下单按钮时间"),
    EVENT_TRADE_MARKET_SELL_TIME_CLICK("计时事件", "trade_market_sell_time", "下单按钮时间"),
    EVENT_TRADE_PLAN_BUY_TIME_CLICK("计时事件", "trade_plan_buy_time", "下单按钮时间"),
    EVENT_TRADE_PLAN_SELL_TIME_CLICK("计时事件", "trade_plan_sell_time", "下单按钮时间"),

    //交易页局杆
    EVENT_TRADE_SPOTPRY_CLICK("点击事件","trade_spotPry","杠杆管理"),
    EVENT_TRADE_USEMARGINMONEY_CLICK("点击事件","trade_useMarginMoney","启用杠杆"),
    /**
     * Three constants share the id trade_useMarginMoney, so findByCode with that id always returns
     * EVENT_TRADE_USEMARGINMONEY_CLICK.
     */
    EVENT_TRADE_ALLOW_USEMARGINMONEY_CLICK("点击事件","trade_useMarginMoney","启用杠杆"),
    EVENT_TRADE_DISABLE_USEMARGINMONEY_CLICK("点击事件","trade_useMarginMoney","启用杠杆");


    /**
     * Leaves category and label null.
     */
    private StatisticsEvent(String code, String name){
        this.eventId = code;
        this.name = name;
    }

    /**
     * Leaves label null.
     */
    private StatisticsEvent(String category, String code, String name){
        this.category = category;
        this.eventId = code;
        this.name = name;
    }

    private StatisticsEvent(String category, String code, String name, String label){
        this.category = category;
        this.eventId = code;
        this.name = name;
        this.label = label;
    }

    private String eventId;
    private String name;
    private String category;
    private String label;

    public String getEventId() {
        return eventId;
    }
    /**
     * Setters change the shared enum constant itself, so a change is seen by every later use of it
     * in the process.
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Linear scan in declaration order. Returns the first constant with that id, or null if none
     * matches.
     */
    public static StatisticsEvent findByCode(String eventId){
        for(StatisticsEvent statisticsEvent:StatisticsEvent.values()){
            if(statisticsEvent.getEventId().equals(eventId)){
                return statisticsEvent;
            }
        }
        return null;
    }
}
