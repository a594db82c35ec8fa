/*
 * Collects the server base addresses and endpoint paths that the HTTP layer posts to. HttpRequest
 * joins BASE_URL with one of the path constants for each call. The paths are grouped in numbered
 * sections that follow HttpRequest's method groups.
 */
package com.norrerix.payrealization.http;

import com.obrinor.sdk.net.YTHttpUrl;

public interface HttpUrl {

    String DEV_URL = "http://dev.example:20000/";  //研发环境
    String TEST_URL = "http://test.example:20000/";//测试环境
    String RELEASE_URL = YTHttpUrl.at("http://203.0.113.10:20000/");//正式环境
    /**
     * HttpRequest prepends this value to each path constant, and each path starts with a slash, so
     * BASE_URL itself ends without one. The value used is whatever YTHttpUrl.at returns for the
     * literal.
     */
    String BASE_URL = YTHttpUrl.at("http://203.0.113.10:20000/zhapp-band2");


    /**************************************************
     * 1.关于token
     **************************************************/
    String URL_UPDATE_TOKEN = "/updateToken";

    /**************************************************
     * 2.关于运动,心率,睡眠信息
     **************************************************/
    //2.1 获取指定设备尚未上传合法与完整数据的天数
    String URL_GET_UNUPLOAD_DAYS = "/health/getDaysOfUnuploadData";

    //2.2 获取指定设备的运动、心率、睡眠数据 （包含今天）
    String URL_GET_SPORT_RECORDS = "/health/getSportRecordsByStartDate";

    //2.3 按日期上传运动、校准心率、睡眠数据
    String URL_UPLOAD_HEALTH_DATA = "/health/uploadDataByDate";

    /**************************************************
     * 3.关于设备的一些接口,如绑定
     **************************************************/
    //3.1 获取已绑定设备列表
    String URL_GET_BIND_DEVICES = "/device/getBindDevices";

    //3.2 绑定新设备
    String URL_BIND_DEVICE = "/device/bind";

    //3.3 解绑设备
    String URL_UNBIND_DEVICE = "/device/unbind";

    //3.4 修改设备
    String URL_UPDATE_DEVICE = "/device/update";

    //3.5 切换设备
    String URL_SWITCH_DEVICE = "/device/switch";

    /**************************************************
     * 4.商家信息
     **************************************************/
    //4.1 订单前置请求
    String URL_CHECK_IS_OCCUPY = "/merchant/checkIsOccupy";

    //4.2 获取全部商户信息
    String URL_GET_ALL_MERCHANTS = "/merchant/getAllMerchants";

    /**************************************************
     * 5.余额
     **************************************************/
    //5.1 获取订单
    String URL_GET_FR_UNFINISHEDORDER = "/fr/unfinishedOrder";
    String URL_GET_FR_ORDER = "/fr/getFrOrder";

    //5.2 验证充值
    String URL_VALIDATE_RECHARGE = "/fr/validateRecharge";

    //5.3 预定
    String URL_RESERVE = "/fr/reserve";

    /**************************************************
     * 6.mac2
     **************************************************/
    //6.1 验收上报
    String URL_ACCEPTANCE_BILL = "/load/acceptanceBill";
    //6.2冲正
    String URL_REVERSAL_BILL = "/load/reversalBill";

    /**
     * HttpRequest.getMac2 posts here with the card, order, balance and MAC1 fields taken from
     * BraceletEntrance.bluetoothDeviceContent.
     */
    String URL_GET_MAC2 = "/load/mac2";

}
