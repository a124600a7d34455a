/*
 * Helpers for market display. They read a user setting, compute a percentage change, format volume
 * with a unit suffix for large values, format a price, and join exchange codes with commas.
 * Settings are read through ConfigUtils. Number formatting goes through CommonUtils.
 */
package com.renbetec.utils;

import android.content.Context;
import android.content.res.Resources;

import com.renbetec.R;
import com.renbetec.entity.ExchangeCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情帮助类
 */
public class MarketUtils {
    public static int defaultPrecision = 300;

    /**
     * 读取用户配置
     *
     * @return key对应的配置值
     */
    public static String getUserConfig(Context context, String key, String defaultVal) {
        String userName = defaultVal;
        // Reads the "user_config" store; a stored value other than defaultVal is URI-decoded,
        // while one equal to it is returned unchanged.
        userName = ConfigUtils.getDecodedStringOrDefault("user_config", key, defaultVal);
        return userName;
    }


    /**
     * 涨跌幅计算
     * (新价-旧价)/旧价
     *
     * @param newPrice     新价
     * @param oldPrice     旧价
     * @return "34%"
     */
    public static String formatChangePercent(String newPrice, String oldPrice) {
        String changePercent = "0%";
        float old;
        float newValue;
        // If either price is null the result is "0%", and an empty string counts as 1. For new
        // "110" and old "100": (110-100)/100*100 = 10, formatted to two places plus "%".
        // Non-numeric text makes Float.valueOf throw NumberFormatException, which is not caught
        // here.
        if (newPrice != null && oldPrice != null) {
            if (oldPrice != null && !oldPrice.equals("")) {
                old = Float.valueOf(oldPrice);
            } else {
                old = 1;
            }
            if (newPrice != null && !newPrice.equals("")) {
                newValue = Float.valueOf(newPrice);
            } else {
                newValue = 1;
            }
            // A zero old price would divide by zero, so "0%" is returned instead.
            if (old == 0) {
                changePercent = "0%";
            } else {
                changePercent = CommonUtils.formatFloat(((newValue - old) / old * 100.0F), 2) + "%";
            }
        }
        return changePercent;
    }

    /**
     * 格式化成交量
     */
    public static String formatVolume(Context context, float number) {
        String strVolume = "";
        try {
            if (context == null) {
                strVolume = CommonUtils.formatFloat(number, 1);
            } else {
                // For 123456: num = 12.3456, which is above 10, so it is truncated to "12" plus
                // the R.string.zx suffix. For 56000: num = 5.6, which keeps one decimal before the
                // suffix. Below 10000, and whenever context is null, the plain number with one
                // decimal is returned.
                if (number >= 10000) {
                    float num = number / 10000;
                    if (num > 10) {
                        strVolume = (int) num + context.getResources().getString(R.string.zx);
                    } else {
                        strVolume = (CommonUtils.formatFloat(num, 1)) + context.getResources().getString(R.string.zx);
                    }
                } else {
                    strVolume = CommonUtils.formatFloat(number, 1);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return strVolume;

    }

    /**
     * 格式化价格，为0时返回"-"
     */
    public static String formatPrice(double price) {
        // Only an exact zero yields "-".
        if (price == 0) {
            return "-";
        } else {
            return CommonUtils.formatDouble(price, 2);
        }
    }

    public static String joinCodes(List<ExchangeCodes> codes) {
        StringBuffer builder = new StringBuffer();
        // A null list or element throws inside the try, which is caught, so the codes joined so
        // far are returned; for codes A and B the result is "A,B".
        try {
            for (int i = 0 ; i < codes.size() ; ++i) {
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(codes.get(i).getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.toString();
    }
    
    public static String joinNonFutureCodes(List<ExchangeCodes> codes) {
    	List<ExchangeCodes> nonFutureCodes = new ArrayList<>();
    	// This loop is outside any try, so a null list throws NullPointerException here, unlike in
    	// joinCodes.
    	for (ExchangeCodes code : codes) {
			if (!code.isFutures()) {
				nonFutureCodes.add(code);
			}
		}
        return joinCodes(nonFutureCodes);
    }
}
