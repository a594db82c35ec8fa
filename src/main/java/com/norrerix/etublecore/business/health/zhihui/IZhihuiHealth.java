package com.norrerix.etublecore.business.health.zhihui;

import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.RespBean;

import java.util.List;
import java.util.Map;

/**
 * 智惠后台健康数据接口
 */
public interface IZhihuiHealth {
    /**
     * 同步运动数据
     *
     * @param deviceMaker 设备类型码
     * @param deviceCode  设备码
     * @param startDate   开始日期(yyyyMMdd)
     * @param days        查询天数
     * @param listener
     */
    void syncSportData(String deviceMaker, String deviceCode, String startDate, int days,
                       OnBleRespListener2<RespBean<List<SportDataReqBean>>> listener);

    /**
     * 获取未上传的日期
     *
     * @param emtId
     * @param deviceCode
     * @param listener
     */
    void getUnuploadDays(String emtId, String deviceCode, OnBleRespListener2<RespBean<Map<String, Integer>>> listener);

    /**
     * 上传健康数据（睡眠、运动）
     *
     * @param emtId
     * @param deviceCode
     * @param sportDatas
     * @param sleepDatas
     * @param listener
     */
    void uploadHealthData(String emtId, String deviceCode, List<SportDataReqBean> sportDatas, List<SleepDataReqBean> sleepDatas, OnBleRespListener2<RespBean<Integer>> listener);
}
