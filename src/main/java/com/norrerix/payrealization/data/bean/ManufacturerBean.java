package com.norrerix.payrealization.data.bean;

import java.io.Serializable;

/**
 * 手环厂商, assets/manufacturer.json 中的一项
 */
public class ManufacturerBean implements Serializable {
    /**
     * 厂商名称
     */
    public String name;
    /**
     * 厂商编码
     */
    public String code;
}
