/*
 * Maps a numeric type to a currency pair string; 2 and 3 get their own pairs, while 1 and every
 * other value yield "cny_cny".
 */
package com.renbetec.utils;

public class CurrencyPairs {
	public static String pairForType(int type) {
		String currencyPair = "cny_cny";
		switch (type) {
			case 1: {
				currencyPair = "cny_cny";
				break;
			}
			case 2: {
				currencyPair="cny_btc";
				break;
			}
			case 3: {
				currencyPair = "cny_ltc";
				break;
			}
		}
		return currencyPair;
	}
}
