/*
 * Wraps a map in a Serializable holder so it can travel in an Intent extra; the map and its values
 * must themselves be serializable for that to work.
 */
package com.obrinor.sdk.utils;

import java.io.Serializable;
import java.util.Map;

/**
 * 用 Intent 传递 Map 数据
 */
public class SerializableData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, ?> data;

    public SerializableData(Map<String, ?> data) {
        this.data = data;
    }

    public Map<String, ?> getData() {
        return data;
    }
}
