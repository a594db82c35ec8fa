/*
 * Holds the endpoints, result codes, charset and keys that the SDK's network code reads, and sends
 * most endpoints through at() so one system property can redirect them. Constants built with at()
 * are resolved once, when the class is initialized, so setting server.host after that point does
 * not change them. Plain literal constants, and the ones built from ETU_SERVER_HOST, never pass
 * through at() and always keep the address written in the code.
 */
package com.obrinor.sdk.net;

public class YTHttpUrl {
    public static final String MESSAGE_HOST = "http://www.citycard.example/hpService/smkYing.action";
    public static final String BANKING_WEB = YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/fin/otherBusssesController/");
    public static final String URL = YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html/hpService/smkYing.action");
    public static final String HOST = YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html");
    public static final String UPLOADTOURISM = YTHttpUrl.at("http://203.0.113.10:27008/lyk-openapi/api/image/uploadYZ.html");
    public static final String IMAGE_CHECKCODE_URL = YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/pic/check/");
    public static final String PAY_URL = YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/pay/njpay2.html");
    public static final String ETU_SERVER_HOST = "http://oln.citycard.example:23000";
    public static final String ETU_SERVER_TOP_URL = ETU_SERVER_HOST + "/index/top.html";
    public static final String ETU_SERVER_CONTENT_URL = ETU_SERVER_HOST + "/index/main.html";
    public static final String WiFi_URL = YTHttpUrl.at("http://203.0.113.20/wx.html?href=6e3d7465737426753d74657374696426743d323031342d31322d31312d30362d34392d3334266c3d3337&id=12345678");

    /**
     * Result codes are compared as strings, so their leading zeros are kept, for example "0000"
     * rather than the number 0.
     */
    public static final String SUCCESS_RESULT_CODE = "0000";
    public static final String FAIL_RESULT_CODE = "1111";
    public static final String USER_PHONE_EXIST = "0403";
    public static final String USER_CARD_EXIST = "0404";
    public static final String USER_NAME_EXIST = "0408";

    public static final String CHARSET = "utf-8";

    /**
     * Shared with YTRequestCallBack.onSuccess, which uses it to decode every response body before
     * checking the signature.
     */
    public static final String DES_KEY = "YOUR_DES_KEY";
    public static final String CHINABANK = "https://ebspay.boc.cn/PGWPortal/B2CMobileRecvOrder.do";
    public static final String YFBURL = "http://pay.citycard.example/pay/suning/create.do";

    public static final String ICBCBANK = "http://pay.citycard.example/pay/icbc/order.do";

    // 建行
    public static final String CCBBANK = "https://ibsbjstar.ccb.com.cn/app/ccbMain";

    public static final String BASE_HTTP_HOST = YTHttpUrl.at("http://203.0.113.10:7000");
    /**
     * Built from BASE_HTTP_HOST, which has already passed through at(), so it follows server.host
     * without calling at() itself.
     */
    public static final String YT_API_URL = BASE_HTTP_HOST + "/njcc-openapi/api/njcc.html";

    public static final String ACCREDIT_FORWARD = "http://trip.partner.example/mobile_trade/triplatform/forward.jsp";


    /**
     * The one setting for every server address: -Dserver.host (this machine's address, e.g. 127.0.0.1) takes the place
     * of the fixed IP in a URL, keeping its port and path; the third-party weather service http://apis.baidu.com
     * becomes http://<host>:7000 (path kept); unset, the code's own address stays.
     */
    public static String at(String url) {
        String host = System.getProperty("server.host");
        return host == null || url == null ? url : url.replaceFirst("^(https?://)203\\.0\\.113\\.\\d+", "$1" + host).replaceFirst("^http://apis\\.baidu\\.com(?=/|$)", "http://" + host + ":7000");
    }
}
