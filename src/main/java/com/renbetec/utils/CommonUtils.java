/*
 * Static helpers used across the app: epoch-second and formatted-date conversions in the device's
 * default time zone, MD5 hex hashing, JSON lookups that tolerate null, BigDecimal rounding to
 * strings, checks for email, digits and password strength, account masking, URL query parsing,
 * toasts, a ShareSDK share dialog and locale tags. Most methods catch exceptions and fall back to
 * an empty string, null, zero or false, so callers must check for those defaults. md5 and
 * md5Salted feed md5Hex, which feeds bytesToHex, and every locale helper goes through
 * isChineseLocale.
 */
package com.renbetec.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.renbetec.R;
import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtils {

	/**
	 * Accounts without an @ that are at least this long keep two leading and two trailing
	 * characters around exactly seven stars; shorter ones get length minus four stars.
	 */
	private static int longLengthThreshold = 11;
	/**
	 * Email local parts shorter than this are not cut down; three stars are appended to the whole
	 * address instead.
	 */
	private static int minPrefixLength = 2;

	/**
	 * Get current time, in milliseconds
	 * 
	 * @return Current time (milliseconds)
	 */
	public static long currentTimeMillis() {
		// Stays 0 if reading the calendar throws, so callers see the epoch rather than an
		// exception.
		long result = 0;
		try {
			result = Calendar.getInstance().getTimeInMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Get the current time in seconds
	 * 
	 * @return Current time (seconds)
	 */
	public static long currentTimeSeconds() {
		return currentTimeMillis() / 1000;
	}

	/**
	 * Seconds a week ago
	 * 
	 * @return Seconds
	 */
	public static long weekAgoSeconds() {
		// Subtracts a fixed 604800 seconds (7 * 24 * 60 * 60) from now.
		return currentTimeSeconds() - 7 * 24 * 60 * 60;
	}

	/**
	 * Convert a date to seconds
	 * 
	 * @param year
	 *            Years
	 * @param month
	 *            Months (0 ~ 11)
	 * @param day
	 *            Day
	 * @return Seconds
	 */
	public static long dateToSeconds(int year, int month, int day) {
		// Starts from the current moment, so the hour, minute, second and millisecond stay those
		// of now and only the date fields are replaced; Calendar is lenient by default, so
		// out-of-range values roll over, e.g. month 12 becomes January of the next year.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);

		return calendar.getTimeInMillis() / 1000;
	}

	/**
	 * Date time を秒に変換する
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月(0 ~ 11)
	 * @param day
	 *            日
	 * @param hour
	 *            時
	 * @param minute
	 *            分
	 * @param second
	 *            秒
	 * @return 秒
	 */
	public static long dateTimeToSeconds(int year, int month, int day, int hour, int minute, int second) {
		// The millisecond field still comes from the current time, but the integer division by
		// 1000 drops it from the result.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);

		return calendar.getTimeInMillis() / 1000;
	}

	/**
	 * Takes milliseconds but returns seconds; midnight is that of the default time zone, and the
	 * leftover millisecond field is discarded by the division.
	 */
	public static long startOfDaySeconds(long it) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(it);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		return calendar.getTimeInMillis() / 1000;
	}

	/**
	 * Gives 23:59:59 of the same local day, so paired with startOfDaySeconds the range is
	 * inclusive at both ends and spans 86399 seconds.
	 */
	public static long endOfDaySeconds(long it) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(it);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);

		return calendar.getTimeInMillis() / 1000;
	}

	/**
	 * 月日時分秒を返す
	 * @param milliseconds
	 * @return
	 */
	public static String formatMonthDayTime(long milliseconds) {
		Date date = new Date(milliseconds);
		// Building a fresh SimpleDateFormat on each call means no formatter instance is shared
		// between threads; this and the formatters below all print in the device's default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());

		return sdf.format(date);
	}

	/**
	 * 年月日時分秒を返す
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String formatDateTime(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());

		return sdf.format(date);
	}

	public static String formatMonthDayMinute(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		sdf.setTimeZone(TimeZone.getDefault());

		return sdf.format(date);
	}

	public static String formatDateMinute(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdf.setTimeZone(TimeZone.getDefault());

		return sdf.format(date);
	}

	/**
	 * 年月日を返す
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String formatDate(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getDefault());

		return sdf.format(date);
	}

	/**
	 * 時分秒を返す
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String formatTime(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());

		return sdf.format(date);
	}

	/**
	 * 日付のみ（"."付き）
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String formatDotDate(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		sdf.setTimeZone(TimeZone.getDefault());

		return sdf.format(date);
	}

	/**
	 * 月日
	 * 
	 * @param seconds
	 * @return
	 */
	public static String formatMonthDaySecondsInput(long seconds) {
		// Takes seconds, not milliseconds, and multiplies by 1000 in long arithmetic; only month
		// and day are printed, so the year is lost.
		Date date = new Date(seconds * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
		sdf.setTimeZone(TimeZone.getDefault());

		return sdf.format(date);
	}

	/**
	 * 年月日時分秒（"."付き）
	 *
	 * @param seconds
	 * @return
	 */
	public static String formatDotDateTimeSeconds(long seconds) {
		// Also takes seconds; the date and time parts are joined by a dot rather than the space
		// used in formatDateTime.
		Date date = new Date(seconds * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());

		return sdf.format(date);
	}

	/**
	 * Hash code of computing MD5
	 * 
	 * @param data input
	 * @return Hash code
	 */
	public static String md5Hex(byte[] data) {
		// Any exception leaves the empty string as the result.
		String result = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(data);

			result = bytesToHex(messageDigest.digest(), "");
		} catch (Exception e) {

		}
		return result;
	}

	public static String md5(String input) {
		// Null or empty input yields an empty string instead of the MD5 of zero bytes; getBytes
		// uses the platform default charset, so non-ASCII text hashes in that encoding.
		return (input == null || input.length() < 1) ? "" : md5Hex(input.getBytes());
	}

	/**
	 * Byte 配列を 16 進数字列として表現
	 * 
	 * @param bytes Byte array
	 * @param join Separator between byte strings (not applied)
	 * @return String of hexadecimal digits
	 */
	public static String bytesToHex(byte[] bytes, String join) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// 0xFF & b turns the signed byte into 0..255, so -1 becomes ff; values below 16 get a
			// leading zero, which keeps two hex digits per byte and 32 characters for an MD5
			// digest.
			if (Integer.toHexString(0xFF & b).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & b));
			} else {
				sb.append(Integer.toHexString(0xFF & b));
			}
		}
		return sb.toString();
	}

	/**
	 * Jsonオブジェクトを取得する
	 * 
	 * @param array
	 * @param position
	 * @return
	 */
	public static JSONObject getJsonObjectAt(JSONArray array, int position) {
		// A null array, an out-of-range position or an element that is not an object all give
		// null, because getJSONObject's exception is swallowed.
		JSONObject result = null;
		try {
			if (array != null) {
				result = array.getJSONObject(position);
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static JSONArray getJsonArray(JSONObject json, String key) {
		// A null object, a missing key or a value that is not an array all give null.
		JSONArray result = null;
		try {
			if (json != null) {
				result = json.getJSONArray(key);
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static String getJsonString(JSONObject json, String key) {
		// A null object or a missing key gives the empty string.
		String result = "";
		try {
			if (json != null) {
				result = json.getString(key);
			}
		} catch (Exception e) {

		}
		// Turns a null from getString into an empty string as well, so the method never returns
		// null.
		if (result == null) {
			result = "";
		}

		return result;
	}

	public static String formatDouble(double value, int newScale) {
		String result = "";
		try {
			// Going through String.valueOf uses the double's shortest decimal text, so 2.675 at
			// scale 2 rounds half-up to 2.68 instead of 2.67 from the binary value; NaN or
			// infinity fails to parse and gives an empty string.
			BigDecimal decimalOne = new BigDecimal(String.valueOf(value));
			result = decimalOne.setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String formatFloat(float value, int newScale) {
		String result = "";
		try {
			// String.valueOf on a float keeps the float's own short text, e.g. 0.1f is rounded as
			// 0.1 rather than its longer double expansion.
			BigDecimal decimalOne = new BigDecimal(String.valueOf(value));
			result = decimalOne.setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String formatNumberString(String s, int newScale) {
		String result = "";
		// Unlike formatDouble this truncates toward zero, e.g. "1.239" at scale 2 gives "1.23" and
		// "-1.239" gives "-1.23"; null, empty or unparsable text gives an empty string.
		if (s != null && !s.equals("")) {
			try {
				BigDecimal decimalOne = new BigDecimal(s);
				result = decimalOne.setScale(newScale, BigDecimal.ROUND_DOWN).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public static String formatBigDecimal(BigDecimal v, int newScale) {
		String result = "";
		try {
			// A null v throws inside the try, so the result is an empty string; rounding truncates
			// toward zero.
			result = v.setScale(newScale, BigDecimal.ROUND_DOWN).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String formatBigDecimalPlain(BigDecimal v, int newScale) {
		String result = "";
		try {
			// Trailing zeros are stripped after truncation and toPlainString avoids exponent form,
			// e.g. 1.5000 at scale 3 gives 1.5, and 100 at scale 2 gives 100 rather than 1E+2.
			result = v.setScale(newScale, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean isEmail(String s) {
		try {
			Pattern p = Pattern.compile("^[a-zA-Z0-9][-_\\w\\.]*[a-zA-Z0-9]@[a-zA-Z0-9][-\\w\\.]*[a-zA-Z0-9]\\.[a-zA-Z0-9][a-zA-Z0-9\\.]*[a-zA-Z0-9]$");

			Matcher m = p.matcher(s);
			return m.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 纯数字
	public static boolean isDigitsOnly(String s) {
		// Null or empty returns false before the regex runs; only ASCII 0-9 are accepted.
		if (TextUtils.isEmpty(s)) {
			return false;
		}
		String regex = "^[0-9]+$";
		return s.matches(regex);
	}

	public static boolean isNotEmpty(String s) {
		return s != null && !s.equals("");
	}

	public static String maskAccount(String account) {
		if (isNotEmpty(account)) {
			if (account.contains("@")) {
				// mail
				String[] strings = account.split("@");
				if (strings[0].length() < minPrefixLength) {
					account += repeatStars(3);
				} else {
					account = account.substring(0, 2) + repeatStars(3) + "@" + strings[1];
				}
			} else {
				// phone
				final int length = account.length();
				if (length >= longLengthThreshold) {
					account = account.substring(0, 2) + repeatStars(7) + account.substring(account.length() - 2, account.length());
				} else {
					account = account.substring(0, 2) + repeatStars(length - 4) + account.substring(account.length() - 2, account.length());
				}
			}
		}
		return account;
	}

	public static String maskLongString(String s) {
		if(!TextUtils.isEmpty(s)) {
			final int length = s.length();
			// Four characters or fewer come back unchanged; five to eight keep only the last four,
			// e.g. 123456 becomes **3456; longer strings replace the four characters before the
			// last four, e.g. 1234567890 becomes 12****7890, so the output length always equals
			// the input length.
			if(length > 4) {
				if(length <= 8) {  // mask all but last 4 chars
					StringBuilder builder = new StringBuilder();
					for(int i = 0; i < length - 4; i ++) {
						builder.append("*");
					}
					builder.append(s.subSequence(length - 4, length));
					s = builder.toString();
				}
				else {  // mask in the middle
					CharSequence prefix = s.subSequence(0, length - 8);
					StringBuilder builder = new StringBuilder(prefix);
					for(int i = 0; i < 4; i ++) {
						builder.append("*");
					}
					builder.append(s.subSequence(length - 4, length));
					s = builder.toString();
				}
			}
		}
		return s;
	}

	public static String repeatStars(int count) {
		// A zero or negative count yields an empty string because the loop never runs.
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < count; i++) {
			sb.append("*");
		}
		return sb.toString();
	}

	public static String md5Salted(String s) {
		String result = "";
		try {
			// A fixed suffix is appended before hashing, so the result differs from md5(s); a null
			// s is concatenated as the text null instead of failing.
			result = md5Hex((s + "PLACEHOLDER_SALT").getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean matchesRegex(String regex, String s) {
		boolean result = false;
		try {
			Pattern pattern = Pattern.compile(regex);

			Matcher m = pattern.matcher(s);
			// Uses find, not matches, so the pattern may hit anywhere in s; an invalid pattern or
			// a null s gives false.
			result = m.find();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int passwordStrength(String s) {
		int score = 0;
		try {
			String zeroRegex = "^[0-9]+$";
			// Null, fewer than 8 characters or all digits scores 0; otherwise the base is 3, plus
			// one each for length 10 or more, a digit, an uppercase letter, a lowercase letter and
			// a listed symbol, for a maximum of 8. Example: Abcdefgh1 has 9 characters and scores
			// 3 + 1 + 1 + 1 = 6.
			if (s != null && s.length() >= 8 && !matchesRegex(zeroRegex, s)) {
				if (s.length() >= 8) {
					score = 3;
				}

				if (s.length() >= 10) {
					score++;
				}

				String digitRegex = "[0-9]+";
				if (matchesRegex(digitRegex, s)) {
					score++;
				}

				String upperRegex = "[A-Z]+";
				if (matchesRegex(upperRegex, s)) {
					score++;
				}

				String lowerRegex = "[a-z]+";
				if (matchesRegex(lowerRegex, s)) {
					score++;
				}

				String symbolRegex = "[!@#$%^&*?_~-£(,)]+";
				if (matchesRegex(symbolRegex, s)) {
					score++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return score;
	}

	/**
	 * Shows a toast, using the application context when no context is given
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, String text) {
		if (context == null) {
			ToastUtils.showShortAppContext(text);
		} else {
			ToastUtils.showShort(context, text);
		}
	}

	public static void showToastResource(Context context, int text) {
		// A null context or a resource id of zero or below shows nothing, unlike showToast, which
		// falls back to the application context.
		if (context != null && text > 0) {
			showToast(context, context.getString(text));
		}
	}

	/**
	 * 解析URL中的参数
	 * 
	 * @param query
	 * @return
	 */
	public static HashMap<String, String> parseUrlParams(String query) {
		HashMap<String, String> result = null;

		try {
			result = new HashMap<String, String>();
			// Each piece is split on its first = only, so a=b=c maps a to b=c, and pieces without
			// = are skipped; keys and values are decoded as UTF-8, later duplicates overwrite
			// earlier ones, and any failure, including a null query, returns null rather than a
			// partial map.
			final String[] splits = query.split("\\&");

			for (int i = 0; i < splits.length; i++) {
				String pair = splits[i];
				String[] kvs = pair.split("=", 2);

				if (kvs.length != 2) {
					continue;
				}

				// For the key url, when the query contains both ( and ), the value is taken from
				// between the first ( and the first ) of the whole query, so it can hold & and =;
				// e.g. url=(p=1&q=2)&t=3 stores url as p=1&q=2 and t as 3, and the leftover piece
				// is also stored, giving q as 2).
				if (kvs[0] != null && kvs[0].equals("url")) {
					if (query.contains("(") && query.contains(")")) {
						String value = (String) query.subSequence(query.indexOf("(") + 1, query.indexOf(")"));
						result.put(URLDecoder.decode(kvs[0], "UTF-8"), URLDecoder.decode(value, "UTF-8"));
					} else {
						result.put(URLDecoder.decode(kvs[0], "UTF-8"), URLDecoder.decode(kvs[1], "UTF-8"));
					}
				} else {
					result.put(URLDecoder.decode(kvs[0], "UTF-8"), URLDecoder.decode(kvs[1], "UTF-8"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static String getParam(HashMap<String, String> paramsMap, String key) {
		String result = "";
		try {
			// A null or empty map, a null or empty key, or an absent entry gives an empty string,
			// never null; for the key image one leading ( and one trailing ) are removed, e.g.
			// (a.png) becomes a.png.
			if (paramsMap != null && paramsMap.size() > 0 && key != null && !key.equals("")) {
				result = paramsMap.get(key);
				if (result == null) {
					result = "";
				}

				if (key.equals("image")) {
					if (result.startsWith("(")) {
						result = result.substring(1, result.length());
					}

					if (result.endsWith(")")) {
						result = result.substring(0, result.length() - 1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}

	public static void showShareDialog(Context context, String shareTitle, String content, String url, String image) {
		// Nothing is shown unless both title and text are non-empty; the share link also serves as
		// title link and default image URL, a non-empty image replaces that image URL, and
		// otherwise the callback attaches the app icon bitmap, but only for the two platform names
		// checked below.
		if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(content)) {
			ShareSDK.initSDK(context);

			OnekeyShare oks = new OnekeyShare();

			// Title
			oks.setTitle(shareTitle);

			// titleUrl是标题的网络链接
			oks.setTitleUrl(url);

			// text是分享文本
			oks.setText(content);

			// url是分享链接
			oks.setUrl(url);

			// Classic interface style
			oks.setTheme(OnekeyShareTheme.CLASSIC);

			// Display share dialog
			oks.setDialogMode();

			// Disable SSO authorization
			oks.disableSSOWhenAuthorize();

			// Image URL defaults to the share link
			oks.setImageUrl(url);

			if (TextUtils.isEmpty(image)) {
				oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
					@Override
					public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
						if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName())) {
							paramsToShare.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
						}
					}
				});
			} else {
				oks.setImageUrl(image);
			}

			oks.show(context);
		}
	}

	public static boolean isChineseLocale(Context context) {
		// Tests only the end of the language code, so Chinese in any region counts; a null context
		// throws.
		return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
	}

	public static boolean isEnglishLocale(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage().endsWith("en");
	}

	public static String urlEncode(String url) {
		try {
			// Only UnsupportedEncodingException is caught, and in that case the input comes back
			// unencoded.
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(e);
			return url;
		}
	}

	/**
	 * Get current language
	 * 
	 * @return
	 */
	public static String getLocaleTag(Context context) {
		// Any language other than Chinese, not just English, maps to en_US; the initial zh_CN is
		// always overwritten by the branch below.
		String localeTag = "zh_CN";
		if (isChineseLocale(context)) {
			localeTag = "zh_CN";
		} else {
			localeTag = "en_US";
		}

		return localeTag;
	}

	public static String currentLocaleTag() {
		// Same rule as getLocaleTag but reads the application instance's resources, so no context
		// is passed; the Dash variant differs only in using a hyphen separator.
		return isChineseLocale(HuobiApplication.getInstance()) ? "zh_CN" : "en_US";
	}

	public static String currentLocaleTagDash() {
		return isChineseLocale(HuobiApplication.getInstance()) ? "zh-CN" : "en-US";
	}
}
