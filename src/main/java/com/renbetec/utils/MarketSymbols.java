/*
 * Predicates that test a market symbol against fixed lowercase names; comparing as
 * "name".equals(symbol) makes null or differently cased input return false rather than throw.
 */
package com.renbetec.utils;

public class MarketSymbols {
	public static boolean isEthCny(String symbol) {
		return "ethcny".equals(symbol);
	}

	public static boolean isCnyPair(String symbol) {
		return "btccny".equals(symbol) || "ltccny".equals(symbol) || "ethcny".equals(symbol);
	}

	public static boolean isUsdPair(String symbol) {
		return "btcusd".equals(symbol) || "ltcusd".equals(symbol);
	}

	public static boolean isBtcPair(String symbol) {
		return "btccny".equals(symbol) || "btcusd".equals(symbol);
	}

	public static boolean isLtcPair(String symbol) {
		return "ltccny".equals(symbol) || "ltcusd".equals(symbol);
	}


	/**
	 * Same test as isEthCny.
	 */
	public static boolean isEthCnyMarket(String marketEvent) {
		return "ethcny".equals(marketEvent);
	}

}
