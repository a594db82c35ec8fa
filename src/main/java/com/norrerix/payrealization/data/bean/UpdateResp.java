/*
 * Serializable result carrying one int row count, per its own comment 1 on success and 0 on
 * failure; toString gives for example {"rows":"1"}.
 */
package com.norrerix.payrealization.data.bean;

import java.io.Serializable;

public class UpdateResp implements Serializable {

    /**
     * 其中rows为更新了几行字段数据,1为更新成功,0为更新失败
     */
    public int rows;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"rows\":\"").append(rows).append("\"");

        builder.append("}");
        return builder.toString();
    }
}
