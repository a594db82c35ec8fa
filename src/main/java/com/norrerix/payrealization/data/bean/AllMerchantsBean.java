/*
 * Holds the maker list as a list of entries, each a name and a code; neither class has a setter or
 * an assigning constructor, so every field stays null until filled from outside.
 */
package com.norrerix.payrealization.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 全部商户(手环厂商)列表, /merchant/getAllMerchants 的 result
 */
public class AllMerchantsBean implements Serializable {

    private List<ManufactorBean> manufactor;

    /**
     * Returns the held list itself, or null when none was filled in.
     */
    public List<ManufactorBean> getManufactor() {
        return manufactor;
    }

    public static class ManufactorBean implements Serializable {
        /**
         * 厂商名称
         */
        private String name;
        /**
         * 厂商编码, 即手环驱动的 maker (如 NJLH)
         */
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
