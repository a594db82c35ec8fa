/*
 * Gives the app one shared entry point for the band's server calls: token, recharge, health and
 * device binding. onInitialized must run first: it keeps the IGarriRa handle, puts the framework's
 * HTTP builder in debug mode with BASE_URL as host, and builds the four helpers held in static
 * fields. After that, each business method forwards its arguments and listener to one helper,
 * which sends the request and answers through the listener. setToken adds the token to the
 * builder's global parameters.
 */
package com.norrerix.etublecore.business;

import com.norrerix.etublecore.business.device.zhihui.DeviceBean;
import com.norrerix.etublecore.business.device.zhihui.ZhihuiDevice;
import com.norrerix.etublecore.business.health.zhihui.SleepDataReqBean;
import com.norrerix.etublecore.business.health.zhihui.SportDataReqBean;
import com.norrerix.etublecore.business.health.zhihui.ZhihuiHealth;
import com.norrerix.etublecore.business.login.zhihui.ZhihuiToken;
import com.norrerix.etublecore.business.recharge.zhihui.FrOrderBean;
import com.norrerix.etublecore.business.recharge.zhihui.Mac2Bean;
import com.norrerix.etublecore.business.recharge.zhihui.ReserveBean;
import com.norrerix.etublecore.business.recharge.zhihui.ZhihuiRecharge;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.solsavia.components.logger.LogUtil;

public class ZhihuiBleBizProxy extends BleBizProxy {

    private IGarriRa bleInc;

    /**
     * Built eagerly when the class loads; with the private constructor below, getDefault hands out
     * this one instance.
     */
    private static ZhihuiBleBizProxy sBleMgr = new ZhihuiBleBizProxy();

    /**
     * These stay null until onInitialized assigns them, so calling any forwarding method earlier
     * throws NullPointerException; being static, a second onInitialized replaces all four.
     */
    private static ZhihuiToken token;
    private static ZhihuiRecharge recharge;
    private static ZhihuiHealth health;
    private static ZhihuiDevice device;

    private ZhihuiBleBizProxy() {}

    public static ZhihuiBleBizProxy getDefault() {
        return sBleMgr;
    }

    @Override
    public void onInitialized(IGarriRa inc) {
        super.onInitialized(inc);
        bleInc = inc;

        LogUtil.d("onInitialized");
        // Configures the builder returned by the framework before any helper exists; ZhihuiDevice
        // fetches its builder through the same getter when it is constructed just after.
        inc.getFramework().gethttpBuilder().debug(true);
        inc.getFramework().gethttpBuilder().host(BleHttpConfig.BASE_URL);
        device = new ZhihuiDevice(inc);
        health = new ZhihuiHealth(inc);
        recharge = new ZhihuiRecharge(inc);
        token = new ZhihuiToken(inc);
    }

    /**
     * Registers the value under the key "token" with setGlobalParams on the framework's builder;
     * it reads bleInc, so it too needs onInitialized to have run.
     */
    public void setToken(String token) {
        bleInc.getFramework().gethttpBuilder().setGlobalParams("token", token);
    }

    //normal business start

    //update token
    public void updateToken(String oldToken, String zhAliasCode, OnBleRespListener2<RespBean<Void>> listener) {
        // Forwards to the token helper only; nothing in this class calls setToken, so the
        // builder's token parameter changes only when a caller passes a value to setToken.
        token.updateToken(oldToken, zhAliasCode, listener);
    }

    //**********充值start*****************
    //获取充值订单号
    public void getFrOrder(String zhAliasCode, String psgnCode, String code, String aliasCode, String firmwareVersion,
                           OnBleRespListener2<RespBean<FrOrderBean>> listener) {
        recharge.getFrOrder(zhAliasCode, psgnCode, code, aliasCode, firmwareVersion, listener);
    }

    //充值前校验
    public void validateRecharge(String zhAliasCode, String psgnCode, String code, String aliasCode, String firmwareVersion,
                                 String remark, BigDecimal amount, String payType,
                                 OnBleRespListener2<RespBean<Void>> listener) {
        // Note the order here: amount comes before payType, while reserve takes payType before
        // amount.
        recharge.validateRecharge(zhAliasCode, psgnCode, code, aliasCode, firmwareVersion, remark, amount, payType, listener);

    }

    //圈提订单
    public void reserve(String zhAliasCode, String psgnCode, String code, String aliasCode, String firmwareVersion, String remark, String payType,
                        BigDecimal amount, String platTicketNo, OnBleRespListener2<RespBean<ReserveBean>> listener) {
        recharge.reserve(zhAliasCode, psgnCode, code, aliasCode, firmwareVersion, remark, payType, amount, platTicketNo, listener);
    }

    //直接生成mac2
    public void getMac2ByOrderId(String zhAliasCode, String psgnCode, String code, String aliasCode, String firmwareVersion, String remark, String payType,
                                 String orderNo, String orderId, OnBleRespListener2<RespBean<Mac2Bean>> listener) {
        // Sends both orderNo and orderId; getMac2ByOrderNo below instead takes identifier,
        // chanceIdentifier and ext before orderNo.
        recharge.getMac2ByOrderId(zhAliasCode, psgnCode, code, aliasCode, firmwareVersion, remark, payType, orderNo, orderId, listener);
    }

    //通过订单号生成mac2
    public void getMac2ByOrderNo(String zhAliasCode, String psgnCode, String code, String aliasCode, String firmwareVersion, String remark, String payType,
                                 String identifier, String chanceIdentifier, String ext, String orderNo, OnBleRespListener2<RespBean<Mac2Bean>> listener) {
        recharge.getMac2ByOrderNo(zhAliasCode, psgnCode, code, aliasCode, firmwareVersion, remark, payType, identifier, chanceIdentifier, ext, orderNo, listener);
    }

    //充值成功回调，确认订单成功
    public void acceptanceBill(int billId, String orderNo, OnBleRespListener2<RespBean<Void>> listener) {
        // billId is an int, the same type reversalBill takes for the bill it reverses.
        recharge.acceptanceBill(billId, orderNo, listener);
    }

    //异常提分
    public void reversalBill(int billId, OnBleRespListener2<RespBean<Void>> listener) {
        recharge.reversalBill(billId, listener);
    }

    //充值end ****************

    //**********健康start*****************

    //同步运动数据
    public void syncSportData(String zhAliasCode, String psgnCode, String date, int pageSize,
                              OnBleRespListener2<RespBean<List<SportDataReqBean>>> listener) {
        // date and pageSize go to the health helper unchanged; its listener gets a list of
        // SportDataReqBean.
        health.syncSportData(zhAliasCode, psgnCode, date, pageSize, listener);
    }

    //获取未上传数据的日期
    public void getUnuploadDays(String zhAliasCode, String psgnCode, OnBleRespListener2<RespBean<Map<String, Integer>>> listener) {
        health.getUnuploadDays(zhAliasCode, psgnCode, listener);
    }

    //上传健康数据
    public void uploadHealthData(String zhAliasCode, String psgnCode, List<SportDataReqBean> sportData,
                                 List<SleepDataReqBean> sleepData, OnBleRespListener2<RespBean<Integer>> listener) {
        // Sport and sleep lists travel in one call, and the listener's payload is an Integer.
        health.uploadHealthData(zhAliasCode, psgnCode, sportData, sleepData, listener);
    }

    //健康end ****************

    //**********设备绑定start*****************
    //获取所有绑定设备
    public void getBindDevices(String zhAliasCode, OnBleRespListener2<RespBean<List<DeviceBean>>> listener) {
        // The device methods below go to ZhihuiDevice, which posts each to its BleHttpConfig path
        // and parses the reply.
        device.getBindDevices(zhAliasCode, listener);
    }

    //绑定设备
    public void bindDevice(String zhAliasCode, String name, String code, OnBleRespListener2<RespBean<Integer>> listener) {
        device.bindDevice(zhAliasCode, name, code, listener);
    }

    //解绑设备
    public void unbindDevice(String zhAliasCode, int id, OnBleRespListener2<RespBean<DeviceBean>> listener) {
        // The id argument is sent to the server as deviceId; the listener gets the unbound device
        // parsed into a DeviceBean.
        device.unbindDevice(zhAliasCode, id, listener);
    }

    //修改设备
    public void updateDevice(int id, String psgnCode, String aliasCode, String firmwareVersion,
                             String remark, OnBleRespListener2<RespBean<Integer>> listener) {
        // Unlike the other device calls, this one has no zhAliasCode and names the device by id
        // alone.
        device.updateDevice(id, psgnCode, aliasCode, firmwareVersion, remark, listener);
    }

    //切换设备
    public void switchDevice(String zhAliasCode, int id, OnBleRespListener2<RespBean<Void>> listener) {
        device.switchDevice(zhAliasCode, id, listener);
    }
    //**********设备绑定end*****************


    //normal business end
}
