/*
 * Maps card status words, the four hex characters that end each reply, to Chinese descriptions for
 * CardResponseParser.lookupDescription. The constants are the keys, and the static block registers
 * a description for each of them. Entries with "x" or "xx" stand for a family of codes. Those
 * letters are literal, so real codes reach them only through the prefix passes of
 * lookupDescription.
 */
package com.melsadex.ble.apdu;

import java.util.HashMap;
import java.util.Map;

public class StatusWords {

    /**
     * The only code CardResponseParser treats as success; it compares against the literal "9000",
     * so the two must stay equal.
     */
    public static final String SW_SUCCESS = "9000";
    public static final String SW_WARNING_NO_INFO = "6200";
    public static final String SW_DATA_MAY_BE_CORRUPT = "6281";
    public static final String SW_FILE_LENGTH_SHORT = "6282";
    public static final String SW_FILE_INVALID = "6283";
    public static final String SW_FCI_MISMATCH = "6284";
    public static final String SW_AUTH_FAILED = "6300";
    /**
     * The x is a literal letter: "63C3" finds this entry in the three-character prefix pass, as no
     * other key begins with "63C".
     */
    public static final String SW_VERIFY_FAILED_RETRIES = "63Cx";
    public static final String SW_STATE_UNCHANGED = "6400";
    public static final String SW_MEMORY_FAILURE = "6581";
    public static final String SW_WRONG_LENGTH = "6700";
    public static final String SW_CLASS_NOT_SUPPORTED = "6E00";
    public static final String SW_NO_PRECISE_DIAGNOSIS = "6F00";
    public static final String SW_SECURE_MESSAGING_UNSUPPORTED = "6882";
    /**
     * Keys 6981 to 6988 and 698D share "698", so another 698x code such as "6989" maps to one of
     * them by HashMap order.
     */
    public static final String SW_INCOMPATIBLE_FILE_STRUCTURE = "6981";
    public static final String SW_SECURITY_STATUS_NOT_SATISFIED = "6982";
    public static final String SW_AUTH_METHOD_BLOCKED = "6983";
    public static final String SW_REFERENCE_DATA_INVALID = "6984";
    public static final String SW_CONDITIONS_NOT_SATISFIED = "6985";
    public static final String SW_COMMAND_NOT_ALLOWED = "6986";
    public static final String SW_EXPECTED_MAC_MISSING = "6987";
    public static final String SW_MAC_INCORRECT = "6988";
    public static final String SW_RESERVED = "698D";//保留
    public static final String SW_CANNOT_PROCESS = "6900";
    public static final String SW_COMMAND_NOT_ACCEPTED = "6901";
    /**
     * "6110" reaches this entry only in the two-character pass, since no key starts with "611" and
     * no other with "61".
     */
    public static final String SW_RESPONSE_BYTES_AVAILABLE = "61xx";
    /**
     * The 660x codes share the prefix "660", so an unlisted code such as "6605" gets whichever of
     * them the HashMap iterates first.
     */
    public static final String SW_RECEIVE_TIMEOUT = "6600";
    public static final String SW_RECEIVE_PARITY_ERROR = "6601";
    public static final String SW_CHECKSUM_MISMATCH = "6602";
    public static final String SW_NO_FCI_IN_DF = "6603";
    public static final String SW_NO_SF_OR_KF_IN_DF = "6604";

    /**
     * Same for the 6A8x group: "6A85" is not a key and matches one of these by the "6A8" prefix,
     * with HashMap order deciding which.
     */
    public static final String SW_INCORRECT_DATA_PARAMS = "6A80";
    public static final String SW_FUNCTION_NOT_SUPPORTED = "6A81";
    public static final String SW_FILE_NOT_FOUND = "6A82";
    public static final String SW_RECORD_NOT_FOUND = "6A83";
    public static final String SW_NOT_ENOUGH_MEMORY = "6A84";
    public static final String SW_INCORRECT_P1P2 = "6A86";
    public static final String SW_REFERENCE_DATA_NOT_FOUND = "6A88";
    public static final String SW_WRONG_PARAMS = "6B00";
    /**
     * "6C08" finds this entry in the two-character pass, since no other key begins with "6C".
     */
    public static final String SW_WRONG_LE = "6Cxx";
    public static final String SW_INS_NOT_SUPPORTED = "6D00";//不支持的指令代码
    /**
     * The codes from 9301 on share "930" or "940", so an unlisted "9304" or "9405" falls to one of
     * them by prefix.
     */
    public static final String SW_INSUFFICIENT_FUNDS = "9301";//资金不足
    public static final String SW_INVALID_MAC = "9302";//MAC无效
    public static final String SW_APP_PERMANENTLY_LOCKED = "9303";//应用被永久锁定
    public static final String SW_TRANSACTION_AMOUNT_INSUFFICIENT = "9401";//交易金额不足
    public static final String SW_TRANSACTION_COUNTER_MAX = "9402";//交易计数器达到最大值
    public static final String SW_KEY_INDEX_UNSUPPORTED = "9403";//密钥索引不支持
    public static final String SW_REQUIRED_MAC_UNAVAILABLE = "9406";//所需MAC不可用

    /**
     * Public, not final and mutable: any code that puts, removes or reassigns here changes what
     * lookupDescription returns. A key shorter than three characters would make its prefix passes
     * throw, ending the lookup with null.
     */
    public static Map<String, String> STATUS_DESCRIPTIONS = new HashMap<>();

    static {
        // Registration order does not matter for lookups; HashMap iteration order, not insertion
        // order, settles ties in the prefix passes.
        STATUS_DESCRIPTIONS.put(SW_SUCCESS, "正常:成功执行");
        STATUS_DESCRIPTIONS.put(SW_WARNING_NO_INFO, "警告:信息未提供");
        STATUS_DESCRIPTIONS.put(SW_DATA_MAY_BE_CORRUPT, "警告:回送数据可能出错");
        STATUS_DESCRIPTIONS.put(SW_FILE_LENGTH_SHORT, "警告:文件长度小于Le");
        STATUS_DESCRIPTIONS.put(SW_FILE_INVALID, "警告:选中的文件无效");
        STATUS_DESCRIPTIONS.put(SW_FCI_MISMATCH, "警告:FCI格式与P2指定的不符");
        STATUS_DESCRIPTIONS.put(SW_AUTH_FAILED, "警告:鉴别失败");
        STATUS_DESCRIPTIONS.put(SW_VERIFY_FAILED_RETRIES, "警告:校验失败（x－允许重试次数）");
        STATUS_DESCRIPTIONS.put(SW_STATE_UNCHANGED, "出错:状态标志位没有变");
        STATUS_DESCRIPTIONS.put(SW_MEMORY_FAILURE, "出错:内存失败");
        STATUS_DESCRIPTIONS.put(SW_WRONG_LENGTH, "出错:长度错误");
        STATUS_DESCRIPTIONS.put(SW_SECURE_MESSAGING_UNSUPPORTED, "出错:不支持安全报文");
        STATUS_DESCRIPTIONS.put(SW_INCOMPATIBLE_FILE_STRUCTURE, "出错:命令与文件结构不相容，当前文件非所需文件");
        STATUS_DESCRIPTIONS.put(SW_SECURITY_STATUS_NOT_SATISFIED, "出错:操作条件（AC）不满足，没有校验PIN");
        STATUS_DESCRIPTIONS.put(SW_AUTH_METHOD_BLOCKED, "出错:认证方法锁定，PIN被锁定");
        STATUS_DESCRIPTIONS.put(SW_REFERENCE_DATA_INVALID, "出错:随机数无效，引用的数据无效");
        STATUS_DESCRIPTIONS.put(SW_CONDITIONS_NOT_SATISFIED, "出错:使用条件不满足");
        STATUS_DESCRIPTIONS.put(SW_COMMAND_NOT_ALLOWED, "出错:不满足命令执行条件（不允许的命令，INS有错）");
        STATUS_DESCRIPTIONS.put(SW_EXPECTED_MAC_MISSING, "出错:MAC丢失");
        STATUS_DESCRIPTIONS.put(SW_MAC_INCORRECT, "出错:MAC不正确");
        STATUS_DESCRIPTIONS.put(SW_RESERVED, "保留");
        STATUS_DESCRIPTIONS.put(SW_INCORRECT_DATA_PARAMS, "出错:数据域参数不正确");
        STATUS_DESCRIPTIONS.put(SW_FUNCTION_NOT_SUPPORTED, "出错:功能不支持；创建不允许；目录无效；应用锁定");
        STATUS_DESCRIPTIONS.put(SW_FILE_NOT_FOUND, "出错:该文件未找到");
        STATUS_DESCRIPTIONS.put(SW_RECORD_NOT_FOUND, "出错:该记录未找到");
        STATUS_DESCRIPTIONS.put(SW_NOT_ENOUGH_MEMORY, "出错:文件预留空间不足");
        STATUS_DESCRIPTIONS.put(SW_INCORRECT_P1P2, "出错:P1或P2不正确");
        STATUS_DESCRIPTIONS.put(SW_REFERENCE_DATA_NOT_FOUND, "出错:引用数据未找到");
        STATUS_DESCRIPTIONS.put(SW_WRONG_PARAMS, "出错:参数错误");
        STATUS_DESCRIPTIONS.put(SW_WRONG_LE, "出错:Le长度错误，实际长度是xx");
        STATUS_DESCRIPTIONS.put(SW_CLASS_NOT_SUPPORTED, "出错:不支持的类：CLA有错");
        STATUS_DESCRIPTIONS.put(SW_NO_PRECISE_DIAGNOSIS, "出错:数据无效");
        STATUS_DESCRIPTIONS.put(SW_INS_NOT_SUPPORTED, "出错:不支持的指令代码");
        STATUS_DESCRIPTIONS.put(SW_INSUFFICIENT_FUNDS, "出错:资金不足");
        STATUS_DESCRIPTIONS.put(SW_INVALID_MAC, "出错:MAC无效");
        STATUS_DESCRIPTIONS.put(SW_APP_PERMANENTLY_LOCKED, "出错:应用被永久锁定");
        STATUS_DESCRIPTIONS.put(SW_TRANSACTION_AMOUNT_INSUFFICIENT, "出错:交易金额不足");
        STATUS_DESCRIPTIONS.put(SW_TRANSACTION_COUNTER_MAX, "出错:交易计数器达到最大值");
        STATUS_DESCRIPTIONS.put(SW_KEY_INDEX_UNSUPPORTED, "出错:密钥索引不支持");
        STATUS_DESCRIPTIONS.put(SW_REQUIRED_MAC_UNAVAILABLE, "出错:所需MAC不可用");
        STATUS_DESCRIPTIONS.put(SW_CANNOT_PROCESS, "出错:不能处理");
        STATUS_DESCRIPTIONS.put(SW_COMMAND_NOT_ACCEPTED, "出错:命令不接受（无效状态）");
        STATUS_DESCRIPTIONS.put(SW_RESPONSE_BYTES_AVAILABLE, "正常:需发GET RESPONSE命令");
        STATUS_DESCRIPTIONS.put(SW_RECEIVE_TIMEOUT, "出错:接收通讯超时");
        STATUS_DESCRIPTIONS.put(SW_RECEIVE_PARITY_ERROR, "出错:接收字符奇偶错");
        STATUS_DESCRIPTIONS.put(SW_CHECKSUM_MISMATCH, "出错:校验和不对");
        STATUS_DESCRIPTIONS.put(SW_NO_FCI_IN_DF, "警告:当前DF文件无FCI");
        STATUS_DESCRIPTIONS.put(SW_NO_SF_OR_KF_IN_DF, "警告:当前DF下无SF或KF");
    }
}
