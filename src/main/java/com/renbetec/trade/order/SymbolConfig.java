/*
 * Holds the selected trading symbol in one shared instance. The symbol is read from the
 * "user_config" store when the class loads, with "btccny" as the default, and is written back on
 * every setSymbol. Code lookups and pair checks all read this one field, so they follow a new
 * symbol at once.
 */
package com.renbetec.trade.order;

import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.MarketSymbols;

public class SymbolConfig {
    private static SymbolConfig instance = new SymbolConfig();
    private String symbol = "";

    private SymbolConfig() {
        loadSymbol();
    }

    public static SymbolConfig getInstance() {
        return instance;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
        saveSymbol();
    }

    public ExchangeCodes getExchangeCodes() {
        return ExchangeCodesRepository.getInstance().findCode(symbol);
    }

    public ExchangeCodes getExchangeCodesFull() {
        return ExchangeCodesRepository.getInstance().findFavorite(symbol);
    }

    public String getSymbol() {
        return symbol;
    }

    private void loadSymbol() {
        symbol = ConfigUtils.getDecodedStringOrDefault("user_config", "config_symbolid", "btccny");
    }

    private void saveSymbol() {
        ConfigUtils.putString("user_config", "config_symbolid", symbol);
    }

    public boolean isBtcSymbol() {
        return MarketSymbols.isBtcPair(symbol);
    }

    /**
     * Delegates to isEthCnyMarket, not to the isCnyPair check that AccountAssetManager uses for
     * CNY pairs.
     */
    public boolean isCnySymbol() {
        return MarketSymbols.isEthCnyMarket(symbol);
    }

    public boolean isLtcSymbol() {
        return MarketSymbols.isLtcPair(symbol);
    }
}
