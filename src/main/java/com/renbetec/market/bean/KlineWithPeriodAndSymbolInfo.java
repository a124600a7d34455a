package com.renbetec.market.bean;

public class KlineWithPeriodAndSymbolInfo {
}
