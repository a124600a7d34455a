package com.renbetec.trade.bean;

public class TradeBuySellData {
}
