/*
 * Builds the TsmReturnApdu that reports a failed exchange: empty response data and the status
 * "error" in place of a hex status word; every call returns a new object.
 */
package com.obrinor.jsykt.justgo.nfc.util;

import com.obrinor.jsykt.justgo.nfc.entity.TsmReturnApdu;

/**
 * APDU 工具类
 */
public class ApduUtils {

    /**
     * 空APDU指令
     */
    public static final String EMPTY_DATA = "";

    /**
     * 异常Apud返回状态码
     */
    public static final String ERROR_STATUS = "error";

    /**
     * 创建异常Apud
     */
    public static TsmReturnApdu createErrorApdu() {
        TsmReturnApdu tsmReturnApdu = new TsmReturnApdu();
        tsmReturnApdu.setResponseData(EMPTY_DATA);
        tsmReturnApdu.setStatus(ERROR_STATUS);
        return tsmReturnApdu;
    }

}
