/*
 * Stores the member's profile and app settings in a private SharedPreferences file. Strings go
 * through PreferenceHelper's putEncodedString and getDecodedString; flags and times use
 * putBoolean2, getBoolean2, putLong2 and getLong2. One instance is shared, built from the first
 * context passed in. saveMember writes the member fields together and clear wipes them. Every
 * string getter returns "" for a missing key, and string flags count as set only when they equal
 * "1".
 */
package com.obrinor.jsykt.justgo.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obrinor.jsykt.justgo.lib.entity.result.MemberResult;
import com.obrinor.weconexbaselibrary.utils.PreferenceHelper;

public class UserConfig extends PreferenceHelper {

    private static final String PREFS_NAME = "u_config";

    /**
     * Set on the first getInstance call; later calls ignore their context argument.
     */
    private static UserConfig instance;

    private UserConfig(Context context) {
        super(context);
    }

    @Override
    protected SharedPreferences getPreferences() {
        // Fetched each time preferences are needed, in MODE_PRIVATE so only this app can open the
        // file.
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UserConfig getInstance(Context context) {
        if (instance == null) {
            instance = new UserConfig(context);
        }
        return instance;
    }

    /**
     * 保存用户信息
     */
    public void saveMember(MemberResult result) {
        // A null result leaves every stored field untouched.
        if (result == null) {
            return;
        }
        // Every field passes through emptyToBlank, so a null value in the result is saved as ""
        // rather than skipped.
        putEncodedString(PrefKeys.KEY_HAS_PAY_PWD, emptyToBlank(result.getHasPayPWD()));
        putEncodedString(PrefKeys.KEY_TOKEN, emptyToBlank(result.getToken()));
        putEncodedString(PrefKeys.KEY_IS_AUTH, emptyToBlank(result.getIsAuth()));
        putEncodedString(PrefKeys.KEY_MOBILE, emptyToBlank(result.getMobile()));
        putEncodedString(PrefKeys.KEY_REAL_NAME, emptyToBlank(result.getRealName()));
        putEncodedString(PrefKeys.KEY_PAPER_NO, emptyToBlank(result.getPaperNo()));
    }

    /**
     * 获取令牌
     *
     * @return String
     */
    public String getToken() {
        return getDecodedString(PrefKeys.KEY_TOKEN, "");
    }

    /**
     * 获取手机号
     *
     * @return String
     */
    public String getMobile() {
        return getDecodedString(PrefKeys.KEY_MOBILE, "");
    }

    /**
     * 是否已经实名
     */
    public boolean isAuth() {
        String res = getDecodedString(PrefKeys.KEY_IS_AUTH, "");
        // True only for exactly "1"; a missing key reads as "" and so gives false.
        if (res.equals("1"))
            return true;
        return false;
    }

    /**
     * 是否已经设置支付密码
     */
    public boolean hasPayPWD() {
        String res = getDecodedString(PrefKeys.KEY_HAS_PAY_PWD, "");
        // Same rule as isAuth: only "1" counts as set.
        if (res.equals("1"))
            return true;
        return false;
    }

    /**
     * 获取用户姓名
     */
    public String getRealName() {
        return getDecodedString(PrefKeys.KEY_REAL_NAME, "");
    }

    /**
     * 设置用户姓名
     *
     * @param realName 真实姓名
     */
    public void setRealName(String realName) {
        putEncodedString(PrefKeys.KEY_REAL_NAME, emptyToBlank(realName));
    }

    /**
     * 获取身份证号
     */
    public String getPaperNo() {
        return getDecodedString(PrefKeys.KEY_PAPER_NO, "");
    }

    /**
     * 是否第一次登陆应用
     */
    public boolean isFirst() {
        // Defaults to true when never written, so a fresh install reports a first launch.
        return getBoolean2(PrefKeys.KEY_IS_FIRST, true);
    }

    /**
     * 设置是否第一次登陆
     */
    public void setFirst(boolean isFirst) {
        putBoolean2(PrefKeys.KEY_IS_FIRST, isFirst);
    }

    /**
     * 保存上一用户的账号
     */
    public void setLastAccount(String mobile) {
        // The value is stored as given, without emptyToBlank.
        putEncodedString(PrefKeys.KEY_LAST_ACCOUNT, mobile);
    }

    /**
     * 获取上一用户的账号
     */
    public String getLastAccount() {
        return getDecodedString(PrefKeys.KEY_LAST_ACCOUNT, "");
    }

    /**
     * 将空串转成非null空串
     *
     * @param input 输入字符串
     * @return String
     */
    private String emptyToBlank(String input) {
        // Null and "" both become "", so callers of this helper never store null.
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            return input;
        }
    }

    /**
     * 获取用户城市信息（城市代码）
     */
    public String getCityCode() {
        return getDecodedString(PrefKeys.KEY_CITY_CODE, "");
    }

    /**
     * 保存用户城市信息（城市代码）
     */
    public void setCityCode(String cityCode) {
        // Stored as given; at startup AppInitializer writes a default here whenever this key reads
        // "".
        putEncodedString(PrefKeys.KEY_CITY_CODE, cityCode);
    }

    /**
     * 清除用户信息
     */
    public void clear() {
        // Resets the six member keys and the city code to "". isFirst, last account, message
        // content and notice time keep their values.
        putEncodedString(PrefKeys.KEY_TOKEN, "");
        putEncodedString(PrefKeys.KEY_HAS_PAY_PWD, "");
        putEncodedString(PrefKeys.KEY_IS_AUTH, "");
        putEncodedString(PrefKeys.KEY_MOBILE, "");
        putEncodedString(PrefKeys.KEY_REAL_NAME, "");
        putEncodedString(PrefKeys.KEY_PAPER_NO, "");
        putEncodedString(PrefKeys.KEY_CITY_CODE, "");
    }

    public void setAuth(String auth) {
        // setAuth and setIsAuth write the same key, and neither applies emptyToBlank.
        putEncodedString(PrefKeys.KEY_IS_AUTH, auth);
    }

    public void setHasPayPWD(String hasPayPWD) {
        putEncodedString(PrefKeys.KEY_HAS_PAY_PWD, emptyToBlank(hasPayPWD));
    }

    /**
     * 设置是否实名
     */
    public void setIsAuth(String isAuth) {
        putEncodedString(PrefKeys.KEY_IS_AUTH, isAuth);
    }

    /**
     * 设置应用内消息内容
     *
     * @param message 消息内容
     */
    public void setMsgContent(String message) {
        putEncodedString(PrefKeys.KEY_MSG_CONTENT, emptyToBlank(message));
    }

    /**
     * 获取应用内消息内容
     */
    public String getMsgContent() {
        return getDecodedString(PrefKeys.KEY_MSG_CONTENT, "");
    }

    /**
     * 设置用户本地消息提醒设置
     */
    public void setNoticeTime(long time){
        putLong2(PrefKeys.KEY_NOTICE_TIME, time);
    }

    /**
     * 获取用户本地消息提醒设置
     */
    public long getNoticeTime(){
        // Returns 0 when no time was saved.
        return getLong2(PrefKeys.KEY_NOTICE_TIME, 0l);
    }

    /**
     * Key names inside the preferences file; renaming one makes values saved under the old name
     * unreadable through these methods.
     */
    private static final class PrefKeys {
        public static final String KEY_TOKEN = "token";
        public static final String KEY_HAS_PAY_PWD = "hasPayPWD";
        public static final String KEY_IS_AUTH = "isAuth";
        public static final String KEY_MOBILE = "mobile";
        public static final String KEY_REAL_NAME = "realName";
        public static final String KEY_PAPER_NO = "paperNo";
        public static final String KEY_IS_FIRST = "isFirst";
        public static final String KEY_LAST_ACCOUNT = "last_account";
        public static final String KEY_CITY_CODE = "city_code";
        public static final String KEY_MSG_CONTENT = "msg_content";
        public static final String KEY_NOTICE_TIME = "notice_time";
    }
}
