/*
 * Readable labels sent as attribute values with analytics events, one per tracked screen, setting
 * or order button, plus the attribute keys they are sent under. The fields are static but not
 * final, so any code can reassign them and every later event then carries the new value.
 */
package com.renbetec.statistics;

public class StatisticsConstants {
    // 首页
    public static String homePage = "首页";
    // 交易页
    public static String tradePage = "交易页";
    // 账户页
    public static String accountPage = "账户页";
    // 消息
    public static String message = "消息";
    // 杠杆管理
    public static String leverageManagement = "杠杆管理";
    // 启用杠杆
    public static String enableLeverage = "启用杠杆";
    // 禁用杠杆
    public static String disableLeverage = "禁用杠杆";
    // 一键买卖
    public static String oneKeyBuySell = "一键买卖";
    // 限价买入下单按钮
    public static String limitBuyOrderButton = "限价买入下单按钮";
    // 限价卖出下单按钮
    public static String limitSellOrderButton = "限价卖出下单按钮";
    // 市价买入下单按钮
    public static String marketBuyOrderButton = "市价买入下单按钮";
    // 市价卖出下单按钮
    public static String marketSellOrderButton = "市价卖出下单按钮";
    // 计划买入下单按钮
    public static String planBuyOrderButton = "计划买入下单按钮";
    // 计划卖出下单按钮
    public static String planSellOrderButton = "计划卖出下单按钮";
    // 中文
    public static String chinese = "中文";
    // 英文
    public static String english = "英文";
    // 夜间
    public static String night = "夜间";
    // 白天
    public static String day = "白天";
    // 计划委托
    public static String planEntrust = "计划委托";
    // 交易计划委托
    public static String tradePlanEntrust = "交易计划委托";
    // 订单详情
    public static String orderDetail = "订单详情";
    /**
     * Attribute key paired with the labels above; TradeOrderBinder sends typeKey with orderDetail
     * when a row opens the order detail screen.
     */
    public static String typeKey = "type";
    public static String bannerKey = "banner";
}
