/*
 * Finds the distribution channel name of the installed package and falls back to a default name
 * when none is found. The APK is opened as a zip and scanned for the first entry whose name starts
 * with "META-INF/channel". The channel is the text after that entry's first underscore. A
 * non-empty result is cached in a static field, so later calls skip the zip scan. getChannel
 * passes a fixed fallback to getChannelOrDefault. The channel-code table is a public static map
 * filled once, when the class is initialized.
 */
package com.renbetec.utils;

import android.content.Context;
import android.text.TextUtils;

import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.task.Logger;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号工具类
 */
public class ChannelUtils {

    /**
     * Cached scan result; null or empty means no channel is known yet, so an unsuccessful scan is
     * repeated on every call.
     */
    private static String channelName;

    // 渠道名 -> 渠道号
    public static Map<String, String> channelCodes = new HashMap<String, String>();

    static {
        // Names map to code strings; HashMap.get with a name absent from this table returns null.
        channelCodes.put("yingyongbao", "7890045");
        channelCodes.put("360", "7890084");
        channelCodes.put("360ff", "7890119");
        channelCodes.put("baidu", "7890124");
        channelCodes.put("wandoujia", "7890136");
        channelCodes.put("xiaomi", "7890163");
        channelCodes.put("lenovo", "7890177");
        channelCodes.put("huawei", "7890206");
        channelCodes.put("uc", "7890283");
        channelCodes.put("flyme", "7890312");
        channelCodes.put("oppo", "7890369");
        channelCodes.put("anzhuoapk", "7890378");
        channelCodes.put("eoemarket", "7890388");
        channelCodes.put("nduoa", "7890427");
        channelCodes.put("le", "7890445");
        channelCodes.put("anzhi", "7890476");
        channelCodes.put("mumayi", "7890508");
        channelCodes.put("gfan", "7890548");
        channelCodes.put("sougouzhushou", "7890598");
        channelCodes.put("8btc", "7890633");
        channelCodes.put("weixiazai1", "7890702");
        channelCodes.put("weixiazai2", "7890735");
        channelCodes.put("weixiazai3", "8664636");
        channelCodes.put("weixiazai4", "8664680");
        channelCodes.put("huobi", "7890747");
        channelCodes.put("sanxing", "7890794");
        channelCodes.put("google", "7890860");
        channelCodes.put("yingyongbei", "7890898");
        channelCodes.put("liqu", "7890923");
        channelCodes.put("anzhuoyuan", "7890967");
        channelCodes.put("anzhuozhijia", "7891000");
        channelCodes.put("anbeishichang", "8156440");
        channelCodes.put("anfenwang", "8156489");
        channelCodes.put("pc6xiazai", "8156520");
        channelCodes.put("feifan", "8156545");
        channelCodes.put("anzhuoshangdian", "8156565");
        channelCodes.put("vivo", "8156598");
        channelCodes.put("anruan", "8664248");
        channelCodes.put("yamaxun", "8664349");
        channelCodes.put("maopao", "8664383");
        channelCodes.put("fengzhushou", "8664460");
        channelCodes.put("chuizi", "8664571");
        channelCodes.put("rubao", "8664614");
        channelCodes.put("vivoguanggao", "11111330");
        channelCodes.put("shichangbu", "8666681");
        channelCodes.put("shangfangwang", "11112460");
        channelCodes.put("partnera1", "11112470");
        channelCodes.put("partnera2", "11112480");
        channelCodes.put("partnera3", "11112490");
        channelCodes.put("partnera4", "11112500");
        channelCodes.put("partnerb1", "11112510");
        channelCodes.put("partnerb2", "11112520");
        channelCodes.put("partnerb3", "11112530");
        channelCodes.put("partnerb4", "11112540");
        channelCodes.put("partnerb5", "11112550");
        channelCodes.put("partnerb6", "11112610");
        channelCodes.put("partnerb7", "11112620");
        channelCodes.put("partnerb8", "11112630");
        channelCodes.put("partnerb9", "11112640");
        channelCodes.put("partnerb10", "11112650");
        channelCodes.put("partnerb11", "11112660");
        channelCodes.put("partnerb12", "11112670");
        channelCodes.put("partnerb13", "11112680");
        channelCodes.put("partnerb14", "11112690");
        channelCodes.put("partnerb15", "11112700");
        channelCodes.put("vcliulanqi", "11112740");
    }

    /**
     * 得到渠道名
     *
     * @return 渠道名
     */
    public static String getChannel() {
        // Fallback returned whenever no usable channel entry exists in the APK.
        return getChannelOrDefault("huobi");
    }

    /**
     * 获取渠道名称
     *
     * @param defName 默认渠道名
     * @return 渠道名
     */
    public static String getChannelOrDefault(String defName) {
        String channel = defName;

        // Used only as the Context for the APK scan; if it is null, the scan throws and the catch
        // below returns the default.
        HuobiApplication application = HuobiApplication.getInstance();

        // TextUtils.isEmpty treats null and "" alike, so both lead to a fresh scan.
        if (!TextUtils.isEmpty(channelName)) {
            channel = channelName;
        } else {
            try {
                // The cache is assigned even when the scan returns "", which keeps it empty and
                // the default in use.
                channelName = readChannelFromApk(application, "channel");

                if (!TextUtils.isEmpty(channelName)) {
                    channel = channelName;
                }
            } catch (Exception e) {
                // Any exception from the scan is logged and the default is returned; the cache is
                // left as the scan set it, or unchanged if it threw.
                Logger.error(e);
            }
        }

        return channel;
    }

    /**
     * 从APK中读取渠道名
     *
     * @param context      上下文
     * @param channelTitle 渠道标题
     * @return META-INF中以渠道标题开头的文件名里第一个"_"之后的部分，找不到时为空串
     */
    private static String readChannelFromApk(Context context, String channelTitle) {
        String channelValue = "";
        // sourceDir is the path of the installed base APK, read as an ordinary zip file.
        String apkPath = context.getApplicationInfo().sourceDir;

        // This is a prefix match, so both "META-INF/channel_x" and "META-INF/channelx" are
        // accepted.
        String defaultChannelTitle = "META-INF/" + channelTitle;

        ZipFile apkZipFile = null;
        try {
            apkZipFile = new ZipFile(apkPath);
            Enumeration<?> entries = apkZipFile.entries();
            // The first match in the zip's entry order wins; break stops the scan there.
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(defaultChannelTitle)) {
                    channelValue = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // An I/O failure leaves channelValue as "", which the split below turns into "".
            Logger.error(e);
        } finally {
            // The zip is closed in finally whether the scan matched, failed or ran out of entries.
            if (apkZipFile != null) {
                try {
                    apkZipFile.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }

        // With "META-INF/channel_abc_1" the split gives three parts, so the name after the first
        // underscore is "abc_1". "META-INF/channel_" splits to one part, because trailing empty
        // strings are dropped, and gives "". No match ("") also gives one part.
        String[] splitArr = channelValue.split("_");
        if (splitArr != null && splitArr.length >= 2) {
            // Skips the first part plus its underscore and keeps any later underscores in the
            // result.
            channelValue = channelValue.substring(splitArr[0].length() + 1);
        } else {
            channelValue = "";
        }

        return channelValue;
    }

}
