/*
 * Parses and formats numeric text without throwing: parse methods return zero for anything
 * isNumeric or isInteger rejects, and format methods return an empty string on failure. Rounding
 * truncates toward zero except in formatDoubleHalfUp.
 */
package com.renbetec.utils;

import android.text.Editable;

import com.renbetec.baselib.task.Logger;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class NumberUtils {
	public static boolean isNumeric(String strNumber) {
		if (strNumber == null || "".equals(strNumber.trim())) {
			return false;
		}

		// 1. Number
		// 2. May begin with a minus sign
		// 3. Can't have '+'
		String regNumeric = "^(-?\\d+)(\\.\\d+)?$";
		// Accepts -12 and 3.5 but not 3., .5, 1e3 or +1; surrounding spaces also fail, since the
		// trimmed copy is only used for the emptiness check.
		return strNumber.matches(regNumeric);
	}

	public static boolean isInteger(String str) {
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
		// Unlike isNumeric this allows a leading +; a null str throws.
		return pattern.matcher(str).matches();
	}

	public static String formatDouble(double d, int newScale) {
		String result = "";
		try {
			BigDecimal decimalOne = BigDecimal.valueOf(d);
			result =  decimalOne.setScale(newScale, BigDecimal.ROUND_DOWN).toString();
		} catch (Exception e) {
			Logger.error(e);
		}

		return result;
	}

	public static String formatNumberString(String strNumber, int newScale) {
		String result = "";
		if(isNumeric(strNumber)) {
			try {
				BigDecimal decimalOne = new BigDecimal(strNumber);
				result =  decimalOne.setScale(newScale, BigDecimal.ROUND_DOWN).toString();
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		return result;
	}

	public static String formatDoubleHalfUp(double d, int resScale) {
		String result = "";
		try {
			BigDecimal decimalOne = BigDecimal.valueOf(d);
			result =  decimalOne.setScale(resScale, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			Logger.error(e);
		}

		return result;
	}

	public static double parseDouble(String strNumber) {
		if(!isNumeric(strNumber)) {
			return 0;
		}
		return Double.valueOf(strNumber);
	}

	public static BigDecimal parseBigDecimal(String strNumber) {
		if(!isNumeric(strNumber)) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(strNumber);
	}

	public static int parseInt(String strNumber) {
		if(!isInteger(strNumber)) {
			return 0;
		}
		// A value beyond int range passes isInteger, but Integer.valueOf then throws
		// NumberFormatException.
		return Integer.valueOf(strNumber);
	}

	public static float parseFloat(String strNumber) {
		if(!isNumeric(strNumber)) {
			return 0;
		}
		return Float.valueOf(strNumber);
	}

	// 输入框控制 小数位数
	public static String limitDecimalPlaces(Editable editable, int decimalPlaces){
		String result = null;
		// Text with leading or trailing whitespace returns the trimmed text without changing the
		// Editable; blank input returns null.
		if (editable.length() > editable.toString().trim().length()){
			result = editable.toString().trim();
		}else {
			if (editable.toString().trim().length() == 0){
				return result;
			}
			// At most one character is deleted per call: a leading dot, or the first digit past
			// the allowed places, e.g. 1.234 with 2 places becomes 1.23; when neither applies the
			// result stays null.
			int index = editable.toString().indexOf(".");
			if (index >= 0){
				if (index == 0){
					result = editable.delete(index, index+1).toString(); // 删除小数点
				}else if ((editable.length()-index-1) > decimalPlaces){
					result = editable.delete(index+decimalPlaces+1,index+decimalPlaces+2).toString(); // 删除多余数字
				}
			}
		}
		return result;
	}
}
