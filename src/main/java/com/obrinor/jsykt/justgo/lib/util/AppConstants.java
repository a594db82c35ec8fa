/*
 * Holds the shared constants: result and request codes, string keys, error codes, order status
 * codes, message texts and a few identifiers. They are static final primitives and strings, so
 * they are compile-time constants copied into each class that reads them. A changed value takes
 * effect only in code that is recompiled.
 */
package com.obrinor.jsykt.justgo.lib.util;

/**
 * app常量存储类
 */
public class AppConstants {

    /**
     * 返回成功
     */
    public static final int RESULT_OK = 0;
    /**
     * 成功
     */
    public static final int RESULT_SUCCESS = 1;

    /**
     * This is a String, so it is matched with equals and not against the int RESULT_SUCCESS, even
     * though both hold the digit 1.
     */
    public static final String STATUS_ENABLED = "1";

    /**
     * 登录请求码
     */
    public static final int REQUEST_CODE_LOGIN = 10;
    /**
     * 充值请求码
     */
    public static final int REQUEST_CODE_RECHARGE = 10;
    /**
     * 订单请求码
     */
    public static final int REQUEST_CODE_ORDER = 11;
    /**
     * Has the same value, 11, as REQUEST_CODE_ORDER, so a result carrying 11 matches both.
     */
    public static final int REQUEST_CODE_ELEVEN = 11;
    /**
     * 扫码请求码
     */
    public static final int REQUEST_CODE_SCAN = 12;
    /**
     * Has the same value, 12, as REQUEST_CODE_SCAN and the REQUEST_CODE_PAY just below.
     */
    public static final int REQUEST_CODE_TWELVE = 12;
    /**
     * 支付请求码
     */
    public static final int REQUEST_CODE_PAY = 12;
    /**
     * 设置请求码
     */
    public static final int REQUEST_CODE_SETTING = 21;
    /**
     * 空发请求码
     */
    public static final int REQUEST_CODE_AIR_ISSUE = 20;
    /**
     * 开卡请求码
     */
    public static final int REQUEST_CODE_OPEN_CARD = 22;
    /**
     * Unlike REQUEST_CODE_ELEVEN and REQUEST_CODE_TWELVE, this value is not shared with any named
     * request code.
     */
    public static final int REQUEST_CODE_THIRTEEN = 13;

    /**
     * 支付结果常量
     */
    public static final String KEY_PAY_RESULT = "pay_result";
    public static final String KEY_PAY_RESULT_ERROR_INFO = "pay_result_error_info";
    public static final String KEY_PAY_ERROR_MSG = "pay_err_msg";
    /**
     * 参数非法
     */
    public static final int ERROR_CODE_PARAM_INVALID = 20001;
    /**
     * 未登录
     */
    public static final int ERROR_CODE_NOT_LOGGED_IN = 20002;
    /**
     * 下单超时
     */
    public static final int ERROR_CODE_TIMEOUT = 20003;
    /**
     * 服务器可能出现异常
     */
    public static final int ERROR_CODE_SERVER = 20004;

    // 交易记录中的订单状态码
    /**
     * 订单状态 已支付
     */
    public static final int ORDER_STATUS_PAID = 30;
    /**
     * The order status codes are the ints 30 and 31, apart from the 2000x error codes and the
     * request codes.
     */
    public static final int ORDER_STATUS_REFUNDED = 31;

    /**
     * 空发标志位
     */
    public static final String KEY_RECHARGE_IS_AIR_ISSUE = "key_recharge_is_airissue";
    public static final String KEY_ORDER_TYPE = "order_type";
    public static final String ORDER_REPAY = "order_repay";
    /**
     * This line and the next three hold literal message texts, not keys.
     */
    public static final String ORDER_PROCESSING_MESSAGE = "订单处理中，请耐心等待";
    public static final String PAY_FAILED_MESSAGE = "支付失败";
    public static final String PAY_CANCELLED_MESSAGE = "取消支付";
    public static final String PAY_ALREADY_PAID_MESSAGE = "您已支付成功，无需再次支付！";

    public static final String ORDER_RESULT = "order_result";
    public static final String KEY_DETAILS_TO_ORDER = "detailsToOrder";
    /**
     * Business types are the strings "1" and "2", so they match by equals rather than as numbers.
     */
    public static final String BIZ_TYPE_ONE = "1";
    public static final String BIZ_TYPE_TWO = "2";
    public static final String KEY_DISPLAY_BIZ_TYPE = "displayBizType";
    public static final String KEY_ISSUE_STATUS = "issue_status";
    public static final String KEY_SELECT_MAIN_TAB = "select_main_tab";
    public static final String KEY_TSM_ORDER_AMOUNT = "tsm_order_amount";
    public static final String KEY_TSM_CARD = "tsm_card";
    public static final String KEY_COUPON_INFO = "couponInfo";
    public static final String KEY_OPEN_CARD_ORDER_ID = "key_open_card_order_id";
    public static final String KEY_OPEN_CARD_PAY_AMOUNT = "key_open_card_real_pay_amount";
    public static final String KEY_OPEN_CARD_TYPE = "OpenCardType";
    public static final String KEY_TSM_ORDER_ID = "tsm_order_id";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_TSM_ORDER_RESULT = "tsm_order_result";
    public static final String KEY_CARD_INFO = "key_card_info";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    /**
     * 微信 app id
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * A fully qualified activity class name held as a plain string, so renaming that class does
     * not update this value.
     */
    public static final String WX_PAY_ENTRY_ACTIVITY = "com.obrinor.njcitizencard.wxapi.WXPayEntryActivity";
    public static final String KEY_FLAG_CITY_CODE = "flag_city_code";
    public static final String KEY_FLAG_SETSM_CODE = "flag_setsm_code";
    /**
     * 更新数据
     */
    public static final String KEY_UPDATE_DATA = "key_update_data";
    public static final String KEY_LOGIN_STATUS = "login_status";
    public static final String KEY_RECORDS_SHOW_TOP = "records_show_top";
    /**
     * 操作类型
     */
    public static final String KEY_OPERATE_TYPE = "operate_type";
    /**
     * The camelCase key "orderType" differs from the "order_type" of KEY_ORDER_TYPE, so the two
     * are separate keys.
     */
    public static final String KEY_ORDER_TYPE_CAMEL = "orderType";
}
