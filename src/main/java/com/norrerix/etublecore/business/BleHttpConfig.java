/*
 * Collects the server address and the relative endpoint paths used for the band service's HTTP
 * calls. ZhihuiBleBizProxy sets BASE_URL as the host of the shared HTTP builder, and ZhihuiDevice
 * passes the URL_ constants to builder.post for each request.
 */
package com.norrerix.etublecore.business;

import com.obrinor.sdk.net.YTHttpUrl;

/**
 * As interface fields these are static final, so BASE_URL is built from RELEASE_URL once, at class
 * initialisation; using DEBUG_URL instead takes a change to that expression.
 */
public interface BleHttpConfig {

    //debug env
    String DEBUG_URL = "http://test.server.example:20000/";

    //release env
    String RELEASE_URL = YTHttpUrl.at("http://203.0.113.10:20000/");

    //current env
    String BASE_URL = RELEASE_URL + "zhapp-band";

    //更新token
    String URL_UPDATE_TOKEN = "/updateToken";

    //获取充值订单号
    String URL_GET_FR_ORDER = "/fr/getFrOrder";
    // 充值前校验
    String URL_VALIDATE_RECHARGE = "/fr/validateRecharge";
    //圈提订单
    String URL_RESERVE = "/fr/reserve";
    //直接生成mac2
    String URL_GET_MAC2_BY_ORDER_ID = "/load/getMac2ByOrderId";
    //通过订单号生成mac2
    String URL_GET_MAC2_BY_ORDER_NO = "/load/getMac2ByOrderNo";
    //充值成功回调, 交易确认，确认订单成功
    String URL_ACCEPTANCE_BILL = "/load/acceptanceBill";
    //异常提分
    String URL_REVERSAL_BILL = "/load/reversalBill";
    //绑定设备
    String URL_BIND_DEVICE = "/device/bind";
    //解绑设备
    String URL_UNBIND_DEVICE = "/device/unbind";
    //修改设备
    String URL_UPDATE_DEVICE = "/device/update";
    //切换设备
    String URL_SWITCH_DEVICE = "/device/switch";
    //获取所有绑定设备
    String URL_GET_BIND_DEVICES = "/device/getBindDevices";
    //获取未上传健康数据的日期
    String URL_GET_UNUPLOAD_DAYS = "/health/getDaysOfUnuploadData";
    //上传数据
    String URL_UPLOAD_HEALTH_DATA = "/health/uploadDataByDate";
    //同步运动数据
    String URL_GET_SPORT_RECORDS = "/health/getSportRecordsByStartDate";
}
