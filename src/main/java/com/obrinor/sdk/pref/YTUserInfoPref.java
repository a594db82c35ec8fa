/*
 * Persists the signed-in user's profile, session, card and settings values in one preference store
 * named "user", reached through a single lazily created shared instance. Each value lives under a
 * string key from Keys, or under a card alias code or the literal "ssp". Strings, booleans and
 * ints go straight to the base helper's put and get calls. Card and account objects are turned
 * into JSON with Gson on write and parsed back on read, with null written as an empty string. Each
 * getter passes its own default for an absent key, and clearUserInfo resets the session keys in an
 * order that matters.
 */
package com.obrinor.sdk.pref;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.storage.UserConfig;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.utils.YTGsonUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 用户信息
 */
public class YTUserInfoPref extends YTPreferenceOpenHelper {

    /**
     * Fallback channel configuration: a JSON array holding one object whose "0" key maps to a list
     * of channel entries, each with a name, code, image path, belonging section and flags.
     * getChannels returns it when nothing has been stored. putChannelImages writes it in place of
     * a null or empty value, so that method never leaves the channel key blank.
     */
    private static final String DEFAULT_CHANNELS_VALUE = "[{\"0\":[{\"channelName\":\"卡片办理\",\"channelCode\":\"sy101\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/00fbe055-5bff-4753-a05e-9fdefcd5e16f-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"卡片充值\",\"channelCode\":\"sy102\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/38dc721d-319f-468f-9095-4000758809c8-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"查询\",\"channelCode\":\"sy103\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/50afde85-7e8b-4a05-b72e-c4232e7de643-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"NFC钱包充值\",\"channelCode\":\"sy104\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/dff22ea3-16a7-4154-8e05-742a832d8603-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"扫码乘车\",\"channelCode\":\"sy105\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/672e9546-a635-4f5e-904b-926657163af4-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"扫码游园\",\"channelCode\":\"sy106\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/00228476-f822-4eac-a4e5-0960d80abfc7-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"停车缴费\",\"channelCode\":\"sy107\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/82bb9786-b5b4-4799-aba4-339204e6219a-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"医疗就诊\",\"channelCode\":\"sy108\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/ad49ad20-0334-4638-942c-395ddee0ca90-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"优惠功能开通\",\"channelCode\":\"sy180\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/f863cfd9-6ed4-4894-8ffc-9da4a2a5c305-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"学生卡\",\"channelCode\":\"sy110\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/c60c961d-0ede-4cb4-a112-a8e13200d8c1-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"老人卡\",\"channelCode\":\"sy111\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/60fd6071-f697-4ccf-b01c-7863fffaf587-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"迷你卡\",\"channelCode\":\"sy109\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/be49c31f-cf0a-45ec-8e45-8fc2981152e8-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"紧急挂失\",\"channelCode\":\"sy113\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/c5c05178-a719-43f7-bba4-820a6da89874-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"智能穿戴\",\"channelCode\":\"sy114\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/50f2d514-8200-45f1-8ad7-824092b3e1cc-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"优选商城\",\"channelCode\":\"sy115\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/afe70583-0ebb-456e-a937-26f26d1f5c4c-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"},{\"channelName\":\"更多\",\"channelCode\":\"sy116\",\"channelImg\":\"http:\\/\\/203.0.113" +
            ".10:8002\\/images\\/channel\\/213467c7-fd07-4840-bc81-aab2ed83bc0f-source.png\",\"channelBelong\":\"0\",\"channelBelongName\":\"首页\",\"valid\":\"1\",\"value\":null," +
            "\"reqSourceType\":\"3\"}]}]";
    /**
     * The one shared instance, created on the first getInstance call and held in this static field
     * from then on.
     */
    private static YTUserInfoPref mUserPref;

    /**
     * Private so every caller goes through getInstance; the base helper receives the store name.
     */
    private YTUserInfoPref(Context context, String preferenceName) {
        super(context, preferenceName);
    }

    /**
     * Synchronized so two threads racing on the first call cannot create two instances. Only the
     * Context passed on the first call is used; contexts passed once mUserPref is set are ignored.
     */
    public static synchronized YTUserInfoPref getInstance(Context context) {
        if (mUserPref == null) {
            mUserPref = new YTUserInfoPref(context, "user");
        }
        return mUserPref;
    }

    /**
     * 清除用户数据
     */
    public void clearUserInfo() {
        /**清除前先重置主卡的交易标记**/
        YTCardInfo card = getMainCard();
        // The main card must be read before putMainCard(null) below erases it. Otherwise its alias
        // code is lost, and its transaction flag, stored under that alias, outlives the logout.
        // The null check covers the case where no main card was saved, because the empty stored
        // string parses to null.
        if (card != null) {
            putTransCard(card.getAliasCode(), false);
        }
        // Keys not reset in this method keep their values after logout, for example login id,
        // remember-me, account infos, main account and card number.
        putSocialCode("");
        putLossStatus("");
        putMemberToken("");
        putMemberCode("");
        putMemberName("");
        // Passing null stores an empty string, which getMainCard later parses back to null.
        putMainCard(null);
        putCardInfos(null);
        // An empty value is swapped for DEFAULT_CHANNELS_VALUE, so this restores the default
        // channels rather than blanking the key.
        putChannelImages("");
        putCertificationState("");
        putSetpayState("");
        putLoginName("");
        // Runs after the login name is cleared, so it stores "" + "#" + "" = "#".
        // getShoushiPassword then finds the prefix "#" matching the empty login name and returns
        // the empty string after it rather than null.
        putShoushiPassword("");
        putPassword("");
        setShoushiOnOff(false);
        // Notifications go back on, matching getMessageOnOff's default, while the gesture lock
        // above goes back off.
        setMessageOnOff(true);
        putSex("");
        putAddress("");
        putEmail("");
        // Finally calls clear on the UserConfig instance for the same context, so that store is
        // reset along with this one.
        UserConfig.getInstance(getContext()).clear();
    }

    /**
     * 获取账户状态
     *
     * @return 未保存时返回空字符串
     */
    public String getLossStatus() {
        return getString(Keys.LOSSSTATUS, "");
    }

    /**
     * Writers like this one return this, so several writes can be chained in one expression.
     */
    public YTUserInfoPref putIsShowAssets(boolean key) {
        putBoolean(Keys.ISSHOWASSETS, key);
        return this;
    }

    /**
     * 保存用户状态
     */
    public YTUserInfoPref putLossStatus(String key) {
        putString(Keys.LOSSSTATUS, key);
        return this;
    }

    /**
     * 按卡标识保存交易标记
     *
     * @param key 卡唯一标识
     */
    public YTUserInfoPref putTransCard(String key, boolean terms) {
        // The key is the card's alias code itself rather than a Keys constant. Each card therefore
        // gets its own flag in the same store as the named keys.
        putBoolean(key, terms);
        return this;
    }

    public boolean getTransCard(String key) {
        // False for any card that has never been flagged.
        return getBoolean(key, false);
    }


    /**
     * 保存密码
     */
    public YTUserInfoPref putPassword(String key) {
        putString(Keys.PASS_WORD, key);
        return this;
    }

    public YTUserInfoPref putMemberName(String key) {
        putString(Keys.MEMBER_NAME, key);
        return this;
    }

    public YTUserInfoPref putMemberToken(String key) {
        putString(Keys.MEMBER_TOKEN, key);
        return this;
    }

    public YTUserInfoPref putMemberCode(String key) {
        putString(Keys.MEMBER_CODE, key);
        return this;
    }

    public YTUserInfoPref putLoginName(String key) {
        putString(Keys.LOGIN_NAME, key);
        return this;
    }

    public YTUserInfoPref putLoginId(String key) {
        putString(Keys.LOGINID, key);
        return this;
    }

    public YTUserInfoPref putCertificationState(String key) {
        putString(Keys.CERTIFICATION_STATE, key);
        return this;
    }

    public YTUserInfoPref putSetpayState(String key) {
        putString(Keys.SETPAY_STATE, key);
        return this;
    }

    public YTUserInfoPref putSocialCode(String key) {
        putString(Keys.SOCIALCODE, key);
        return this;
    }

    /**
     * Stores the string exactly as given; getMemberInfo hands it back unchanged, or "" if it was
     * never stored.
     */
    public YTUserInfoPref putMememberInfo(String key) {
        putString(Keys.MEMBER_INFO, key);
        return this;
    }

    public YTUserInfoPref putRememberMe(Boolean key) {
        putBoolean(Keys.REMEMBER_ME, key);
        return this;
    }

    public YTUserInfoPref putIsFirstIn(Boolean key) {
        putBoolean(Keys.IS_FIRST_IN, key);
        return this;
    }

    /**
     * Serialised with a plain new Gson. A null list is stored as an empty string, so getCardInfos
     * returns null for it.
     */
    public YTUserInfoPref putCardInfos(List<YTCardInfo> userCards) {
        Gson gson = new Gson();
        String cards = userCards == null ? "" : gson.toJson(userCards);
        putString(Keys.CARDINFOS, cards);
        return this;
    }

    /**
     * Written with the Gson from YTGsonUtils but read back in getMainCard with a default Gson.
     * Null is stored as an empty string.
     */
    public YTUserInfoPref putMainCard(YTCardInfo key) {
        Gson gson = YTGsonUtils.getInstance().getGson();
        String card = key == null ? "" : gson.toJson(key);
        putString(Keys.MAINCARD, card);
        return this;
    }

    /**
     * Stores an already formatted string with no conversion, unlike the JSON-encoding
     * putCardInfos.
     */
    public YTUserInfoPref putTempCardList(String cards) {
        putString(Keys.TEMP_CARDLIST, cards);
        return this;
    }

    public YTUserInfoPref putHomeBannerImags(String key) {
        putString(Keys.HOME_BANNER_IMAGES, key);
        return this;
    }

    /**
     * Null or empty input falls back to the default channel JSON.
     */
    public YTUserInfoPref putChannelImages(String key) {
        if (null == key || key.length() == 0) {
            key = DEFAULT_CHANNELS_VALUE;
        }
        putString(Keys.CHANNEL_IMAGES, key);
        return this;
    }

    public YTUserInfoPref putLauncherImage(String key) {
        putString(Keys.LAUNCHER_IMAGE, key);
        return this;
    }

    public boolean getIsShowAssets() {
        // Defaults to true, so assets show until false is stored.
        return getBoolean(Keys.ISSHOWASSETS, true);
    }

    public String getLauncherImage() {
        return getString(Keys.LAUNCHER_IMAGE, "");
    }

    public String getHomeBannerImages() {
        return getString(Keys.HOME_BANNER_IMAGES, "");
    }

    public String getChannels() {
        // The default applies only when the key is absent; any value stored by putChannelImages is
        // returned as is.
        return getString(Keys.CHANNEL_IMAGES, DEFAULT_CHANNELS_VALUE);
    }

    public List<YTCardInfo> getCardInfos() {
        String cards = getString(Keys.CARDINFOS, "");
        // The anonymous TypeToken subclass keeps the generic List<YTCardInfo> type, so Gson builds
        // YTCardInfo elements rather than generic maps. When the stored string is empty, after
        // putCardInfos(null) or when nothing was saved, fromJson returns null, so callers must
        // handle a null list.
        Type type = new TypeToken<List<YTCardInfo>>() {
        }.getType();
        return new Gson().fromJson(cards, type);
    }

    public YTCardInfo getMainCard() {
        // Returns null when no main card is saved or it was cleared, because the empty default
        // parses to null; clearUserInfo relies on this.
        String card = getString(Keys.MAINCARD, "");
        Type type = new TypeToken<YTCardInfo>() {
        }.getType();
        return new Gson().fromJson(card, type);
    }

    /**
     * 主要用于存储返回的账户信息
     */
    public AccResult getAccountInfos() {
        // Parsed with a default Gson; an unset or emptied key yields null.
        String account_infos = getString(Keys.ACCOUNT_INFOS, "");
        Type type = new TypeToken<AccResult>() {
        }.getType();
        return new Gson().fromJson(account_infos, type);
    }

    /**
     * 主要用于存储返回的账户信息
     */
    public YTUserInfoPref putAccountInfos(AccResult accountInfos) {
        // Null is stored as an empty string, which getAccountInfos turns back into null.
        String infos = accountInfos == null ? "" : new Gson().toJson(accountInfos);
        putString(Keys.ACCOUNT_INFOS, infos);
        return this;
    }

    /**
     * 主要用于存储返回的主账户
     */
    public AccResult.AccListsBean getMainAccount() {
        String main_account = getString(Keys.MAIN_ACCOUNT, "");
        Type type = new TypeToken<AccResult.AccListsBean>() {
        }.getType();
        return new Gson().fromJson(main_account, type);
    }

    /**
     * 主要用于存储返回的主账户
     */
    public YTUserInfoPref putMainAccount(AccResult.AccListsBean mainAccount) {
        // Written with the shared YTGsonUtils Gson but read in getMainAccount with a default Gson;
        // null becomes an empty string.
        Gson gson = YTGsonUtils.getInstance().getGson();
        String infos = mainAccount == null ? "" : gson.toJson(mainAccount);
        putString(Keys.MAIN_ACCOUNT, infos);
        return this;
    }

    public String getTempCardList() {
        return getString(Keys.TEMP_CARDLIST, "");
    }

    public String getSocialCode() {
        return getString(Keys.SOCIALCODE, "");
    }

    public String getPassword() {
        return getString(Keys.PASS_WORD, "");
    }

    public String getMemberName() {
        return getString(Keys.MEMBER_NAME, "");
    }

    public String getMemberCode() {
        return getString(Keys.MEMBER_CODE, "");
    }

    public String getLoginName() {
        return getString(Keys.LOGIN_NAME, "");
    }

    public String getLoginId() {
        return getString(Keys.LOGINID, "");
    }

    public String getMemberToken() {
        return getString(Keys.MEMBER_TOKEN, "");
    }

    /**
     * 获取用户认证标记
     *
     * @return true 获取到的CERTIFICATION_STATE字段为1时，为实名认证
     */
    public boolean checkCertificationState() {
        String certification = getString(Keys.CERTIFICATION_STATE, "");
        // Only the exact string "1" counts. "", "0", any other value and an unset key all give
        // false.
        return certification.equals("1");
    }

    /**
     * 获取用户设置支付密码标记
     *
     * @return true 获取到的SETPAY_STATE字段为1时，为设置过支付密码
     */
    public boolean checkSetpayState() {
        String setpay = getString(Keys.SETPAY_STATE, "");
        // Same rule as checkCertificationState: only "1" means a pay password has been set.
        return setpay.equals("1");
    }


    public String getMemberInfo() {
        return getString(Keys.MEMBER_INFO, "");
    }

    public Boolean getRememberMe() {
        return getBoolean(Keys.REMEMBER_ME, false);
    }

    public Boolean getIsFirstIn() {
        // Defaults to true when never written, until putIsFirstIn stores false.
        return getBoolean(Keys.IS_FIRST_IN, true);
    }

    public int getScreenWidth() {
        // 0 means no width has been recorded yet; height follows the same rule.
        return getInt(Keys.SCREEN_WIDTH, 0);
    }

    public void setScreenWidth(int screenWidth) {
        putInt(Keys.SCREEN_WIDTH, screenWidth);
    }

    public int getScreenHeight() {
        return getInt(Keys.SCREEN_HEIGHT, 0);
    }

    public void setScreenHeight(int screenHeight) {
        putInt(Keys.SCREEN_HEIGHT, screenHeight);
    }

    public int getErrorCount() {
        // Starts at 0. setErrorCount overwrites the stored count with the given value rather than
        // adding to it.
        return getInt(Keys.ERROR_COUNT, 0);
    }

    public void setErrorCount(int count) {
        putInt(Keys.ERROR_COUNT, count);
    }

    /**
     * 推送通知设置
     *
     * @return 设置值
     */
    public boolean getMessageOnOff() {
        return getBoolean(Keys.MESSAGE_ON_OFF, true);
    }

    public void setMessageOnOff(boolean on) {
        putBoolean(Keys.MESSAGE_ON_OFF, on);
    }

    /**
     * 手势密码锁设置
     *
     * @return 设置值
     */
    public boolean getShoushiOnOff() {
        return getBoolean(Keys.SHOUSHI_ON_OFF, false);
    }

    public void setShoushiOnOff(boolean on) {
        putBoolean(Keys.SHOUSHI_ON_OFF, on);
    }

    public boolean getCheckUpdate() {
        // Defaults to true when never set.
        return getBoolean(Keys.CHECK_UPDATE, true);
    }

    public void setCheckUpdate(boolean on) {
        putBoolean(Keys.CHECK_UPDATE, on);
    }

    /**
     * 手势密码，按"登录名#密码"保存
     */
    public String getShoushiPassword() {
        // The gesture password uses the literal key "ssp", which is not in Keys. It is stored
        // prefixed with the login name that was current when it was saved.
        String pass = getString("ssp", "");
        String loginName = getLoginName();
        // Example: stored "u1#1234" with login name "u1" passes the prefix test, and substring(3,
        // 7) returns "1234". With login name "u2", or nothing stored so pass is "", the test fails
        // and null is returned.
        if (pass.startsWith(loginName + "#") && pass.length() > loginName.length()) {
            return pass.substring(loginName.length() + 1, pass.length());
        }
        return null;
    }

    public void putShoushiPassword(String pass) {
        // Reads the login name at call time, so it must run after putLoginName for the prefix to
        // match on read. A null pass is appended as the text "null" by string concatenation.
        putString("ssp", getLoginName() + "#" + pass);
    }

    /**
     * 获取是否允许保存
     */
    public boolean getIsSaveLoginName() {
        return getBoolean(Keys.IS_SAVE_LOGIN_NAME, false);
    }

    /**
     * 记录是否保存登录名
     */
    public void putIsSaveLoginName(boolean tag) {
        putBoolean(Keys.IS_SAVE_LOGIN_NAME, tag);
    }

    /**
     * 获取二维码付款用户协议标记
     */
    public boolean getQRPayLicense() {
        return getBoolean(Keys.AGREE_QR_PAY_LICENSEN, false);
    }

    /**
     * 设置二维码付款用户协议标记
     */
    public void setQRPayLicense(boolean agree) {
        putBoolean(Keys.AGREE_QR_PAY_LICENSEN, agree);
    }

    /**
     * 获取二维码收款用户协议标记
     */
    public boolean getQRGetLicense() {
        return getBoolean(Keys.AGREE_QR_GET_LICENSEN, false);
    }

    /**
     * 设置二维码收款用户协议标记
     */
    public void setQRGetLicense(boolean agree) {
        putBoolean(Keys.AGREE_QR_GET_LICENSEN, agree);
    }

    /**
     * 设置账户类型
     */
    public void setAccountType(String type) {
        putString(Keys.ACCOUNT_TYPE, type);
    }

    /**
     * 获取账户类型
     */
    public String getAccountType() {
        return getString(Keys.ACCOUNT_TYPE, "");
    }

    //保存卡号
    public YTUserInfoPref saveCardNO(String key) {
        putString(Keys.KEY_CARD_NO, key);
        return this;
    }

    //获取卡号
    public String getCardNO() {
        return getString(Keys.KEY_CARD_NO, "");
    }

    public void putCheckCodeId(String key) {
        putString(Keys.CHECKCODEID, key);
    }

    public String getCheckCodeId() {
        return getString(Keys.CHECKCODEID, "");
    }

    public void putSex(String key) {
        putString(Keys.SEX, key);
    }

    /**
     * 获取性别
     */
    public String getSex() {
        return getString(Keys.SEX, "");
    }

    /**
     * 保存地址
     */
    public void putAddress(String key) {
        putString(Keys.ADDRESS, key);
    }

    public String getAddress() {
        return getString(Keys.ADDRESS, "");
    }

    public void putEmail(String key) {
        putString(Keys.EMAIL, key);
    }

    public String getEmail() {
        return getString(Keys.EMAIL, "");
    }

    //存储升级提示对话框已显示标志
    public void setHasShowDialogFlag() {
        // Only ever writes true; no method here sets the flag back to false.
        putBoolean(Keys.KEY_HAS_SHOWN_TIP_DIALOG, true);
    }

    public boolean getHasShowDialogFlag() {
        return getBoolean(Keys.KEY_HAS_SHOWN_TIP_DIALOG, false);
    }

    /**
     * Key names for the store. The string values, not the constant names, are what gets saved, so
     * changing a value orphans data kept under the old one; IS_SAVE_LOGIN_NAME, for instance, is
     * saved as "is_save_user_name". Interface fields are implicitly public static final.
     */
    public interface Keys {
        String MEMBER_INFO = "member_info";
        String LOSSSTATUS = "lossStauts";
        String ISSHOWASSETS = "isShowAssets";
        String PASS_WORD = "pass_word";
        String MEMBER_NAME = "member_name";
        String MEMBER_TOKEN = "member_token";
        String MEMBER_CODE = "member_code";
        String ALIASCODE = "aliascode";
        String LOGIN_NAME = "login_name";
        String LOGINID = "loginid";
        String CERTIFICATION_STATE = "certification_state";
        String SETPAY_STATE = "setpay_state";
        String SOCIALCODE = "socialcode";
        String REMEMBER_ME = "remember_me";
        String IS_FIRST_IN = "is_first_in";
        String CARDINFOS = "sp_key_cardinfos";
        String MAINCARD = "maincard";
        String TEMP_CARDLIST = "TEMP_CARDLIST";
        String HOME_BANNER_IMAGES = "home_banner_images";
        String LAUNCHER_IMAGE = "launcher_image";
        String CHANNEL_IMAGES = "channel_images";
        String USER_NAME = "user_name";
        String SCREEN_WIDTH = "screen_width";
        String SCREEN_HEIGHT = "screen_height";
        String SHOUSHI_ON_OFF = "shoushi_on_off";
        String CHECK_UPDATE = "check_update";
        String MESSAGE_ON_OFF = "message_on_off";
        String ERROR_COUNT = "error_count";
        String IS_SAVE_LOGIN_NAME = "is_save_user_name";
        String AGREE_QR_PAY_LICENSEN = "AGREE_QR_PAY";
        String AGREE_QR_GET_LICENSEN = "AGREE_QR_GET";
        String ACCOUNT_TYPE = "acc_type";
        String ACCOUNT_INFOS = "account_infos";
        String MAIN_ACCOUNT = "main_account";
        String KEY_CARD_NO = "KEY_CARD_NO";
        String CHECKCODEID = "checkCodeId";
        String SEX = "sex";
        String CUSTSEX = "custsex";
        String ADDRESS = "address";
        String EMAIL = "email";
        String KEY_HAS_SHOWN_TIP_DIALOG = "show_tip_upgrade_dialog";
        String CUSTNAME = "custname";
        String MOBILE = "mobile";
        String CUSTUUID = "custuuid";
    }
}
