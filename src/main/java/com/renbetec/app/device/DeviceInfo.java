/*
 * Static helpers for device identity and display strings. The OS version and model are URL-encoded
 * for use in requests. The IMEI-style device id and the subscriber id are read from
 * TelephonyManager only when READ_PHONE_STATE is granted, and are cached in static fields.
 * getUniqueId turns whichever of the two is available into an MD5 hex string, which is also
 * cached.
 */
package com.renbetec.app.device;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.task.Logger;
import com.renbetec.dialog.PermissionHelper;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.DeviceTypeUtils;

import java.net.URLEncoder;

public class DeviceInfo {
    /**
     * An empty value means not yet computed, so getUniqueId keeps retrying until an identifier is
     * available.
     */
    private static String hashedId = "";

    private static String cachedOsVersion = "";
    private static String cachedSubscriberId = "";
    private static String cachedDeviceId = "";
    private static String cachedPhoneInfo = "";
    private static String cachedValueOne = "";
    private static String cachedValueTwo = "";
    private static long cachedTimestamp = 0;
    private static String cachedValueThree = "";

    private static DisplayMetrics displayMetrics = null;

    public static String getOsVersion() {
        return CommonUtils.urlEncode(Build.VERSION.RELEASE);
    }

    public static String getDeviceModel() {
        // MODEL is a static field, so reading it through a new Build instance gives the same
        // value. If encoding fails, the raw model string is returned.
        Build build = new Build();
        String brand = build.MODEL;
        try {
            brand = URLEncoder.encode(brand, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    public static String getDeviceId() {
        // The cache is treated as empty for both "" and null, so without the permission every call
        // checks again and can succeed once the permission is granted.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            TelephonyManager telephonyManager = (TelephonyManager)HuobiApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String[] permissionNeeded = new String[]{Manifest.permission.READ_PHONE_STATE};

            if (PermissionHelper.hasPermissions(HuobiApplication.getInstance(), permissionNeeded)) {
                cachedDeviceId = telephonyManager.getDeviceId();
            }
        }
        return cachedDeviceId;
    }

    public static String getUniqueId() {
        try {
            if (TextUtils.isEmpty(hashedId)) {
                String did = getDeviceId();
                if (TextUtils.isEmpty(did)) {
                    did = getSubscriberId();
                    if (TextUtils.isEmpty(did)) {
                        // Returns "" without caching when neither identifier can be read, so a
                        // later call can still compute the hash.
                        return "";
                    }
                }
                // The identifier is repeated three times before hashing; for example, an id "abc"
                // hashes the string "abcabcabc".
                String str = did + did + did;
                hashedId = CommonUtils.md5Hex(str.getBytes());
            }
        } catch (Exception e) {
            // Any exception leaves hashedId unchanged, so the caller receives the previous value,
            // usually "".
            Logger.error(e);
        }
        return hashedId;
    }

    public static String getSubscriberId() {
        if (TextUtils.isEmpty(cachedSubscriberId)) {
            TelephonyManager telephonyManager = (TelephonyManager)HuobiApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String[] permissionNeeded = new String[]{Manifest.permission.READ_PHONE_STATE};

            if (PermissionHelper.hasPermissions(HuobiApplication.getInstance(), permissionNeeded)) {
                cachedSubscriberId = telephonyManager.getSubscriberId();
            }
        }
        return cachedSubscriberId;
    }

    public static boolean isTablet() {
        // Reports a tablet if any one of the model, density or screen-size checks passes.
        return DeviceTypeUtils.isTabletModel() || DeviceTypeUtils.isTabletDensity() || DeviceTypeUtils.isLargeScreen();
    }
}
