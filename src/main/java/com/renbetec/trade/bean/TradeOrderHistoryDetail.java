package com.renbetec.trade.bean;

public class TradeOrderHistoryDetail {
}
