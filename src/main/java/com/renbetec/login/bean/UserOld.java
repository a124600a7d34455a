/*
 * Holds a user profile as a serializable bean and copies part of it to and from the "user_config"
 * preference store. Each stored key is the user id, then "_config_", then a field name, so data
 * for several ids can sit side by side. saveToSP writes these keys, loadFromSp reads them back
 * into an instance, and the static clearSP removes them for a given id. Only id, uid, fullname,
 * username, email, phone, vipLevel, authStatus, authTypeId, messageNum and tradePassword take
 * part; the other ten fields live only in memory or in serialized form.
 */
package com.renbetec.login.bean;

import android.text.TextUtils;

import com.renbetec.baselib.task.PrefsUtils;
import com.renbetec.utils.ConfigUtils;

import java.io.Serializable;

@Deprecated
public class UserOld implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the fields,
     * such as adding one.
     */
    private static final long serialVersionUID = -7347314242968435083L;
    private String id;
    private String uid;
    private String email;
    private String username;
    private String phone;
    private String countryCode;
    private int vipLevel;
    private String fullname;
    private int status;
    private int authTypeId;
    private int authStatus;
    private int messageNum;
    private String tradePassword;
    private int bindGoogle;
    private int loginCheck;
    private int tradeCheck;
    private int passwordSecurityScore;
    private int twofactorPolicy;
    private int withdrawPolicy;
    private int userType;
    private String symbol;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getPasswordSecurityScore() {
        return passwordSecurityScore;
    }

    public void setPasswordSecurityScore(int passwordSecurityScore) {
        this.passwordSecurityScore = passwordSecurityScore;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAuthTypeId() {
        return authTypeId;
    }

    public void setAuthTypeId(int authTypeId) {
        this.authTypeId = authTypeId;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public String getTradePassword() {
        return tradePassword;
    }

    public void setTradePassword(String tradePassword) {
        this.tradePassword = tradePassword;
    }

    public int getBindGoogle() {
        return bindGoogle;
    }

    public void setBindGoogle(int bindGoogle) {
        this.bindGoogle = bindGoogle;
    }

    public int getLoginCheck() {
        return loginCheck;
    }

    public void setLoginCheck(int loginCheck) {
        this.loginCheck = loginCheck;
    }

    public int getTradeCheck() {
        return tradeCheck;
    }

    public void setTradeCheck(int tradeCheck) {
        this.tradeCheck = tradeCheck;
    }

    public int getTwofactorPolicy() {
        return twofactorPolicy;
    }

    public void setTwofactorPolicy(int twofactorPolicy) {
        this.twofactorPolicy = twofactorPolicy;
    }

    public int getWithdrawPolicy() {
        return withdrawPolicy;
    }

    public void setWithdrawPolicy(int withdrawPolicy) {
        this.withdrawPolicy = withdrawPolicy;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Fills this instance for the given id, which comes from the argument and not from the stored
     * "id" key. Example: id "42" reads "42_config_uid", "42_config_email" and so on, plus
     * "42_tradePassword". The string fields pass "" as their default.
     */
    public void loadFromSp(String id) {
        // saveToSP and clearSP build the same prefix; all three must agree, or values written by
        // one are not found by the others.
        String idKey = id + "_config_";

        setId(id);
        setUid(ConfigUtils.getDecodedStringOrDefault("user_config", idKey + "uid", ""));
        setFullname(ConfigUtils.getDecodedStringOrDefault("user_config", idKey + "fullname", ""));
        setUsername(ConfigUtils.getDecodedStringOrDefault("user_config", idKey + "username", ""));
        setEmail(ConfigUtils.getDecodedStringOrDefault("user_config", idKey + "email", ""));
        setPhone(ConfigUtils.getDecodedStringOrDefault("user_config", idKey + "phone", ""));
        // vip_level, authstatus and authid must be stored as numeric strings; an absent key reads
        // the default "0".
        setVipLevel(Integer.valueOf(ConfigUtils.getDecodedStringOrDefault("user_config", idKey + "vip_level", "0")));
        setAuthStatus(Integer.valueOf(ConfigUtils.getDecodedStringOrDefault("user_config", idKey + "authstatus", "0")));
        setAuthTypeId(Integer.valueOf(ConfigUtils.getDecodedStringOrDefault("user_config", idKey + "authid", "0")));
        // messagenum has an empty default, so when it is absent the current messageNum is kept
        // rather than reset to 0.
        String messageNum = ConfigUtils.getDecodedStringOrDefault("user_config", idKey + "messagenum", "");
        if(!TextUtils.isEmpty(messageNum))
            setMessageNum(Integer.valueOf(messageNum));
        // The trade password uses its own key "<id>_tradePassword" without the "_config_" part,
        // and is read through getDecodedString rather than getDecodedStringOrDefault.
        setTradePassword(ConfigUtils.getDecodedString("user_config", id + "_tradePassword"));
    }

    /**
     * Writes under a prefix built from the id field, so the id must be set first; with a null id,
     * string concatenation makes the prefix "null_config_". The strings go through putString, and
     * vipLevel, authStatus, authTypeId and messageNum go through putInt.
     */
    public void saveToSP() {
        String idKey = id + "_config_";

        // The id is stored as well, although loadFromSp takes the id from its argument instead.
        ConfigUtils.putString("user_config", idKey + "id", getId());
        ConfigUtils.putString("user_config", idKey + "uid", getUid());
        ConfigUtils.putString("user_config", idKey + "fullname", getFullname());
        ConfigUtils.putString("user_config", idKey + "username",getUsername());
        ConfigUtils.putString("user_config", idKey + "email", getEmail());
        ConfigUtils.putString("user_config", idKey + "phone", getPhone());
        ConfigUtils.putInt("user_config", idKey + "vip_level", getVipLevel());
        ConfigUtils.putInt("user_config", idKey + "authstatus", getAuthStatus());
        ConfigUtils.putInt("user_config", idKey + "authid", getAuthTypeId());
        ConfigUtils.putInt("user_config", idKey + "messagenum", getMessageNum());
        ConfigUtils.putString("user_config", id + "_tradePassword", getTradePassword());
    }

    /**
     * Static, so it needs only an id and no loaded instance. It removes the same eleven keys that
     * saveToSP writes, including "<id>_tradePassword". Removal goes through PrefsUtils directly,
     * not through ConfigUtils.
     */
    public static void clearSP(String id){
        String idKey = id + "_config_";

        PrefsUtils.remove("user_config", idKey + "id");
        PrefsUtils.remove("user_config", idKey + "uid");
        PrefsUtils.remove("user_config", idKey + "fullname");
        PrefsUtils.remove("user_config", idKey + "username");
        PrefsUtils.remove("user_config", idKey + "email");
        PrefsUtils.remove("user_config", idKey + "phone");
        PrefsUtils.remove("user_config", idKey + "vip_level");
        PrefsUtils.remove("user_config", idKey + "authstatus");
        PrefsUtils.remove("user_config", idKey + "authid");
        PrefsUtils.remove("user_config", idKey + "messagenum");
        PrefsUtils.remove("user_config", id + "_tradePassword");
    }
}
