/*
 * Response holder for an update call, where the count of modified devices arrives as a String
 * rather than a number.
 */
package com.norrerix.payrealization.data.json.zhihui;

public class UpdateResp {
    private String rows;        //修改的设备条数

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }
}
