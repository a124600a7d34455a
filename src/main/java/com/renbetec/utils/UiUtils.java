/*
 * Small UI helpers. One converts dp to pixels. Another reads a whole stream as text and closes it.
 * The third builds color state lists in which the order of the state sets decides which color
 * applies.
 */
package com.renbetec.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UiUtils {
	/**
	 * 根据手机的分辨率从dp 的单位 转成px(像素)
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel; 3dp at density 1.5 gives 4.5+0.5
		// = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static String readStream(InputStream inStream, String encoding)
	{
		StringBuilder content = new StringBuilder();
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(
					new InputStreamReader(inStream, encoding));
			String line = null;
			// readLine drops line terminators and "\n" is appended after each line, so "\r\n"
			// becomes "\n" and the text always ends in "\n" if any line was read. An IOException
			// ends reading, and the text read so far is returned.
			while ((line = bufferedReader.readLine()) != null) {
				content.append(line).append("\n");
			}
		} catch (IOException e) {
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
			}
			// The caller's stream is always closed, even on failure, so it cannot be reused
			// afterwards.
			try {
				inStream.close();
			} catch (IOException e) {
			}
		}
		return content.toString();
	}

	public static String readStream(InputStream inStream)
	{
		return readStream(inStream, "utf-8");
	}


	/**
	 * 创建ColorStateList对象，代表View的背景颜色状态列表
	 *
	 * @param normal      正常状态下的背景色值
	 * @param press       按下状态下的背景色值
	 * @param pressBg     获取焦点状态下的背景色值
	 * @param unEnableBg  窗口获得焦点状态下的背景色值
	 * @return 背景颜色状态列表
	 */
	public static ColorStateList createColorStateList(
			@ColorInt int normal, @ColorInt int press,
			@ColorInt int pressBg, @ColorInt int unEnableBg) {
		// ColorStateList uses the first state set that matches, and colors[i] pairs with
		// states[i]. Pressed and enabled gives press. Enabled and focused gives pressBg, and any
		// other enabled state gives normal. Disabled but focused gives pressBg, then
		// window-focused gives unEnableBg. The empty last set matches everything else and gives
		// normal.
		int[] colors = new int[]{press, pressBg, normal, pressBg, unEnableBg, normal};
		int[][] states = new int[6][];
		states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
		states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
		states[2] = new int[]{android.R.attr.state_enabled};
		states[3] = new int[]{android.R.attr.state_focused};
		states[4] = new int[]{android.R.attr.state_window_focused};
		states[5] = new int[]{};
		return new ColorStateList(states, colors);
	}

	/**
	 * 创建ColorStateList对象，代表文本颜色状态列表
	 *
	 * @param normal      正常状态下的色值
	 * @param press       按下及获取焦点状态下的色值
	 * @return 文本颜色状态列表
	 */
	public static ColorStateList createColorStateList(
			@ColorInt int normal, @ColorInt int press) {
		// Pressed and focused states use press; every other state, including a disabled view in a
		// focused window, uses normal.
		return createColorStateList(normal, press, press, normal);
	}

}
