package com.renbetec.market.bean;

import com.renbetec.websocket.bean.KlineInfo;

/**
 * A stored candle together with the symbol and period it belongs to.
 */
public class KlineWithPeriodAndSymbolInfo extends KlineInfo {
    private static final long serialVersionUID = 6684390411926311305L;
    public String symbol;
    public String period;
}
