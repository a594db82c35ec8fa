package com.norrerix.etublecore.business.recharge.zhihui;

import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.RespBean;

import java.math.BigDecimal;

/**
 * 智惠圈存接口
 */
public interface IZhihuiRecharge {

    /**
     * 校验是否有圈存棒未完成的订单
     *
     * @param memberCode
     * @param zhAliasCode
     * @param outAliasCode
     * @param inAliasCode
     * @param transTime
     * @param listener
     */
    void getFrOrder(String memberCode, String zhAliasCode, String outAliasCode, String inAliasCode, String transTime, OnBleRespListener2<RespBean<FrOrderBean>> listener);

    /**
     * 通过下载后产生的订单获取mac2
     *
     * @param memberCode
     * @param zhAliasCode
     * @param devId
     * @param os
     * @param version
     * @param iTime
     * @param appVersion
     * @param orderId
     * @param transTime
     * @param listener
     */
    void getMac2ByOrderId(String memberCode, String zhAliasCode, String devId, String os,
                          String version, String iTime, String appVersion, String orderId, String transTime
            , OnBleRespListener2<RespBean<Mac2Bean>> listener);

    /**
     * 生成订单并获取mac2
     *
     * @param memberCode
     * @param zhAliasCode
     * @param devId
     * @param os
     * @param version
     * @param iTime
     * @param appVersion
     * @param orderNo
     * @param outAliasCode
     * @param inAliasCode
     * @param transTime
     * @param listener
     */
    void getMac2ByOrderNo(String memberCode, String zhAliasCode, String devId, String os,
                          String version, String iTime, String appVersion, String orderNo, String outAliasCode,
                          String inAliasCode, String transTime, OnBleRespListener2<RespBean<Mac2Bean>> listener);

    /**
     * 预留并获取订单
     *
     * @param memberCode
     * @param zhAliasCode
     * @param outAliasCode
     * @param inAliasCode
     * @param version
     * @param orderNo
     * @param amount
     * @param transTime
     * @param listener
     */
    void reserve(String memberCode, String zhAliasCode, String devId, String outAliasCode, String inAliasCode,
                 String version, String orderNo, BigDecimal amount, String transTime, OnBleRespListener2<RespBean<ReserveBean>> listener);

    /**
     * 圈存验证
     *
     * @param memberCode
     * @param zhAliasCode
     * @param outAliasCode
     * @param inAliasCode
     * @param orderNo
     * @param transTime
     * @param amount
     * @param mac2
     * @param listener
     */
    void validateRecharge(String memberCode, String zhAliasCode, String outAliasCode, String inAliasCode,
                          String orderNo, String transTime, BigDecimal amount, String mac2, OnBleRespListener2<RespBean<Void>> listener);

    /**
     * 圈存撤单
     *
     * @param orderId     订单ID

     * @param listener
     */
    void reversalBill(int orderId, OnBleRespListener2<RespBean<Void>> listener);

    /**
     * 圈存成功接受流水
     *
     * @param orderId   订单ID

     * @param listener
     */
    void acceptanceBill(int orderId, String transTime, OnBleRespListener2<RespBean<Void>> listener);
}
