/*
 * DBFlow table model for one bracelet bound to an account, keyed by a string primary key. save and
 * saveOrUpdate fill an empty key from name plus code before delegating to the base model, and
 * equals and hashCode both rely on key alone, so two records with one key count as the same
 * element in sets and maps.
 */
package com.norrerix.payrealization.data.database;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * 手环设备列表
 *
 */
@Table(name = "equipment", database = MyDataBase.class)
public class EquipmentDB extends MyBaseModel {
    /**
     * Primary key; DBUtil builds it as account followed by device code, e.g. u1 and AB give u1AB.
     */
    @Column
    @PrimaryKey
    public String key;
    /**
     * 账户编号
     */
    @Column
    public String name;
    /**
     * 设备号
     */
    @Column
    public String code;
    /**
     * 手环所属公司
     */
    @Column
    public String psgnCode;
    /**
     * 设备的虚拟账户
     */
    @Column
    public String aliasCode;
    /**
     * 当前手环的固件版本
     */
    @Column
    public String firmwareVersion;
    /**
     * 是否为当前手环
     */
    @Column
    public boolean crtFlag;
    /**
     * 余额
     */
    @Column
    public String balance;
    /**
     * 变更时间
     */
    @Column
    public long changeTime;
    /**
     * 选择厂商
     */
    @Column
    public String selectVendor;
    /**
     * 选择型号
     */
    @Column
    public String selectModel;
    /**
     * 设备编号
     */
    @Column
    public String id;
    /**
     * 更新时间
     */
    @Column
    public String updateTime;
    /**
     * 备注
     */
    @Column
    public String remark;


    public EquipmentDB() {
    }

    /**
     * Quotes every value, including crtFlag and changeTime; balance is the one column left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"key\":\"").append(key).append("\"");
        builder.append(",\"name\":\"").append(name).append("\"");
        builder.append(",\"code\":\"").append(code).append("\"");
        builder.append(",\"psgnCode\":\"").append(psgnCode).append("\"");
        builder.append(",\"aliasCode\":\"").append(aliasCode).append("\"");
        builder.append(",\"firmwareVersion\":\"").append(firmwareVersion).append("\"");
        builder.append(",\"crtFlag\":\"").append(crtFlag).append("\"");
        builder.append(",\"changeTime\":\"").append(changeTime).append("\"");
        builder.append(",\"selectVendor\":\"").append(selectVendor).append("\"");
        builder.append(",\"selectModel\":\"").append(selectModel).append("\"");
        builder.append(",\"id\":\"").append(id).append("\"");
        builder.append(",\"updateTime\":\"").append(updateTime).append("\"");
        builder.append(",\"remark\":\"").append(remark).append("\"");

        builder.append("}");
        return builder.toString();
    }

    /**
     * Only an empty or null key is derived; an existing key is kept even if name or code has since
     * changed, and a null name gives text such as nullAB.
     */
    @Override
    public void saveOrUpdate() {
        if (TextUtils.isEmpty(key)) {
            key = name + code;
        }
        super.saveOrUpdate();
    }

    /**
     * Applies the same key rule as saveOrUpdate before the insert.
     */
    @Override
    public void save() {
        if (TextUtils.isEmpty(key)) {
            key = name + code;
        }
        super.save();
    }

    @Override
    public boolean equals(Object o) {
        // Compares the key alone. A record without a key equals only itself.
        return o == this || (o instanceof EquipmentDB && key != null && key.equals(((EquipmentDB) o).key));
    }

    /**
     * Matches equals: a null key hashes to 0, otherwise to the key's hash, so equal records always
     * hash alike.
     */
    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }


}
