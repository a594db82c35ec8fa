package com.norrerix.payrealization.data.database;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * 运动数据
 *
 */
@Table(database = MyDataBase.class)
public class SportDataDB extends MyBaseModel {
    @Column
    @PrimaryKey(autoincrement = true)
    public long id; //自增长

    /**
     * 设备信息（厂商+设备端编号）
     */
    @Column
    public String deviceInfo;
    /**
     * 设备厂商
     */
    @Column
    public String deviceMaker;
    /**
     * 设备端编号
     */
    @Column
    public String deviceCode;
    /**
     * 日期,格式为: yyyy-MM-dd
     */
    @Column
    public String statDate;
    /**
     * Together with deviceInfo, time identifies a day's record in DBUtil.
     */
    @Column
    public String time;
    /**
     * 步数
     */
    @Column
    public String steps;
    /**
     * 距离(单位：米)
     */
    @Column
    public String distance;
    /**
     * 卡路里
     */
    @Column
    public String calories;
    /**
     * 运动详情
     */
    @Column
    public String detail;


    public SportDataDB() {

    }


    @Override
    public void saveOrUpdate() {
        // deviceInfo is rebuilt from maker and code on every write, as in SleepDataDB.
        deviceInfo = deviceMaker + deviceCode;
        super.saveOrUpdate();
    }

    @Override
    public void save() {
        deviceInfo = deviceMaker + deviceCode;
        super.save();
    }
}
