/*
 * DBFlow table model for one sleep record per device and time, with an auto-increment id. save and
 * saveOrUpdate always rebuild deviceInfo as deviceMaker plus deviceCode, and equals compares
 * deviceInfo and time, the same pair DBUtil.updateSleepData uses to find an existing row.
 */
package com.norrerix.payrealization.data.database;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * 睡眠数据
 *
 */
@Table(name = "sleep_data", database = MyDataBase.class)
public class SleepDataDB extends MyBaseModel {
    /**
     * Assigned by the database on insert; it plays no part in equals.
     */
    @Column
    @PrimaryKey(autoincrement = true)
    public long id; //自增长

    /**
     * 设备信息（厂商+设备端编号）
     */
    @Column
    public String deviceInfo;
    /**
     * Stored as text; DBUtil orders and prunes rows by this column.
     */
    @Column
    public String time;
    /**
     * 设备端编号
     */
    @Column
    public String deviceCode;
    /**
     * 设备厂商
     */
    @Column
    public String deviceMaker;
    /**
     * 日期,格式为: yyyy-MM-dd
     */
    @Column
    public String statDate;
    /**
     * 深睡时长(单位：分钟)
     */
    @Column
    public String deepDuration;
    /**
     * 浅睡时长(单位：分钟)
     */
    @Column
    public String shallowDuration;
    /**
     * 总睡眠时间
     */
    @Column
    public String sumSleep;
    /**
     * 睡眠详情
     * 例: 09:00-09:20 睡眠；09:21-15:00不睡眠
     */
    @Column
    public String detail;


    public SleepDataDB() {

    }


    /**
     * Overwrites any deviceInfo set by the caller; a null maker or code becomes the text null,
     * e.g. maker null and code AB give nullAB.
     */
    @Override
    public void saveOrUpdate() {
        deviceInfo = deviceMaker + deviceCode;
        super.saveOrUpdate();
    }

    @Override
    public void save() {
        deviceInfo = deviceMaker + deviceCode;
        super.save();
    }

    @Override
    public boolean equals(Object o) {
        // Equal when deviceInfo and time both match; two null values count as a match.
        if (o != null && o instanceof SleepDataDB) {
            SleepDataDB target = (SleepDataDB) o;
            return (target.deviceInfo == null ? deviceInfo == null : target.deviceInfo.equals(deviceInfo))
                    && (target.time == null ? time == null : target.time.equals(time));
        } else
            return false;
    }

    /**
     * Writes only the three duration values, each quoted, e.g.
     * {"deepDuration":"90","shallowDuration":"120","sumSleep":"210"}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"deepDuration\":\"").append(deepDuration).append("\"");
        builder.append(",\"shallowDuration\":\"").append(shallowDuration).append("\"");
        builder.append(",\"sumSleep\":\"").append(sumSleep).append("\"");
        builder.append("}");
        return builder.toString();
    }
}
