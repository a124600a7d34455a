/*
 * Models the user profile parsed by Gson, and mirrors part of it to the "user_config" preference
 * store, keyed per user. saveToSP writes each mirrored field under a key made of the user id plus
 * a suffix, and loadFromSp reads those same keys back for a given id. clearSP removes them along
 * with a few extra per-user keys. Entries for one id are thus kept apart from other users; for
 * example, id 42 stores its email under 42_config_email. Fields outside these methods, such as
 * gender or country code, are never written to preferences.
 */
package com.renbetec.login.bean;

import com.google.gson.annotations.SerializedName;
import com.renbetec.baselib.task.PrefsUtils;
import com.renbetec.utils.ConfigUtils;

import java.io.Serializable;

public class User implements Serializable {
    private static final long serialVersionUID = -4467994231421763637L;
    public static final int ROLE_USER = 0;
    public static final int ROLE_TRADER = 1;

    /**
     * uid has no annotation, so Gson binds it to the JSON key uid. userId is a separate value,
     * bound to user-id.
     */
    private String uid;
    @SerializedName("user-id")
    private String userId;
    @SerializedName("full-name")
    private String fullName;
    @SerializedName("user-name")
    private String userName;
    private String phone;
    @SerializedName("vip-level")
    private int vipLevel;

    private String email;
    @SerializedName("asset-pwd-set")
    private boolean assetPwdSet;
    @SerializedName("is-white")
    private boolean isWhite;
    @SerializedName("auth-status")
    private int authStatus;
    @SerializedName("auth-level")
    private String authLevel;
    @SerializedName("need-c2")
    private boolean needC2;
    @SerializedName("finish-video")
    private boolean finishVideo;
    @SerializedName("need-video")
    private boolean needVideo;
    @SerializedName("country-code")
    private String countryCode;
    @SerializedName("reg-date")
    private long regDate;
    /**
     * Two distinct JSON keys are involved here: user-type fills the string userType, while
     * userType fills the int userRole. The Java field names therefore do not match the keys they
     * read.
     */
    @SerializedName("user-type")
    private String userType;
    @SerializedName("userType")
    private int userRole;
    /**
     * 性别
     */
    private String gender;
    private int organization;
    private int status;


    private String symbol;

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * This accessor is named with get rather than is, so bean-style introspection looking for
     * isAssetPwdSet will not find it.
     */
    public boolean getAssetPwdSet() {
        return assetPwdSet;
    }

    public void setAssetPwdSet(boolean assetPwdSet) {
        this.assetPwdSet = assetPwdSet;
    }

    /**
     * The boolean field is itself named isWhite, so the accessor keeps that name and the setter
     * drops the prefix.
     */
    public boolean isWhite() {
        return isWhite;
    }

    public void setWhite(boolean white) {
        isWhite = white;
    }

    public String getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(String authLevel) {
        this.authLevel = authLevel;
    }


    public boolean isNeedC2() {
        return needC2;
    }

    public void setNeedC2(boolean needC2) {
        this.needC2 = needC2;
    }

    public boolean isFinishVideo() {
        return finishVideo;
    }

    public void setFinishVideo(boolean finishVideo) {
        this.finishVideo = finishVideo;
    }

    public boolean isNeedVideo() {
        return needVideo;
    }

    public void setNeedVideo(boolean needVideo) {
        this.needVideo = needVideo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public long getRegDate() {
        return regDate;
    }

    public void setRegDate(long regDate) {
        this.regDate = regDate;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getOrganization() {
        return organization;
    }

    public void setOrganization(int organization) {
        this.organization = organization;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * Rebuilds the persisted part of the profile for the given id, setting userId first so the
     * object is tied to that id. Strings not found default to empty. Each key is the id followed
     * by a suffix, matching what saveToSP writes. The one exception is the _config_id entry, which
     * is never read back because the id arrives as the argument.
     */
    public void loadFromSp(String userId) {
        setUserId(userId);
        setUid(ConfigUtils.getDecodedStringOrDefault("user_config",
                userId + "_config_uid", ""));
        setFullName(ConfigUtils.getDecodedStringOrDefault("user_config",
                userId + "_config_fullname", ""));
        setUserName(ConfigUtils.getDecodedStringOrDefault("user_config",
                userId + "_config_username", ""));
        setEmail(ConfigUtils.getDecodedStringOrDefault("user_config", userId + "_config_email", ""));
        setPhone(ConfigUtils.getDecodedStringOrDefault("user_config",
                userId + "_config_phone", ""));

        setVipLevel(Integer.valueOf(ConfigUtils.getDecodedStringOrDefault("user_config",
                userId + "_config_vip_level", "")));
        setAuthStatus(Integer.valueOf(ConfigUtils.getDecodedStringOrDefault("user_config",
                userId + "_config_authstatus", "")));
        setAuthLevel(ConfigUtils.getDecodedStringOrDefault("user_config",
                userId + "_config_authlevel", ""));

        // The asset-password flag goes through getBoolean rather than the string reader used
        // above.
        setAssetPwdSet(ConfigUtils.getBoolean("user_config",
                userId + "_assetPassword"));
    }

    /**
     * Persists the profile under keys built from this.userId, so userId must be set first. With a
     * null id, every key starts with the text null, as Java string concatenation renders it.
     */
    public void saveToSP() {
        String userId = this.userId;
        // The id is also stored as a value under its own prefixed key; for example, 42_config_id
        // holds 42.
        ConfigUtils.putString("user_config", userId + "_config_id", getUserId());
        ConfigUtils.putString("user_config", userId + "_config_uid", getUid());
        ConfigUtils.putString("user_config", userId + "_config_fullname",
                getFullName());
        ConfigUtils.putString("user_config", userId + "_config_username",
                getUserName());

        ConfigUtils.putString("user_config", userId + "_config_email",
                getEmail());
        ConfigUtils.putString("user_config", userId + "_config_phone",
                getPhone());

        // Numeric fields are written with putInt and the asset flag with putBoolean. The remaining
        // fields go in as strings.
        ConfigUtils.putInt("user_config", userId + "_config_vip_level",
                getVipLevel());

        ConfigUtils.putInt("user_config",
                userId + "_config_authstatus", getAuthStatus());
        ConfigUtils.putString("user_config", userId + "_config_authlevel",
                getAuthLevel());

        ConfigUtils.putBoolean("user_config", userId + "_assetPassword",
                getAssetPwdSet());
    }


    /**
     * Static, so a user's entries can be dropped knowing only the id. It removes every key
     * saveToSP writes and, in addition, the _config_messagenum, _config_authid and _tradePassword
     * keys. It calls PrefsUtils directly instead of ConfigUtils.
     */
    public static void clearSP(String userId) {
        PrefsUtils.remove("user_config", userId + "_config_id");
        PrefsUtils.remove("user_config", userId + "_config_uid");
        PrefsUtils.remove("user_config", userId + "_config_fullname");
        PrefsUtils.remove("user_config", userId + "_config_username");
        PrefsUtils.remove("user_config", userId + "_config_email");
        PrefsUtils.remove("user_config", userId + "_config_phone");
        PrefsUtils
                .remove("user_config", userId + "_config_vip_level");
        PrefsUtils
                .remove("user_config", userId + "_config_authstatus");
        PrefsUtils
                .remove("user_config", userId + "_config_authlevel");
        PrefsUtils
                .remove("user_config", userId + "_assetPassword");
        PrefsUtils.remove("user_config",
                userId + "_config_messagenum");

        PrefsUtils
                .remove("user_config", userId + "_config_authid");
        PrefsUtils
                .remove("user_config", userId + "_tradePassword");
    }

}
