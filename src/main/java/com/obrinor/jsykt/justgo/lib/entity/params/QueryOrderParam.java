/*
 * Holds the month filter and the paging for the order list. All three values are strings, so the
 * page number and page size are passed as text rather than numbers.
 */
package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 订单列表查询（/order/queryOrderList 的 JSON 请求体）
 */
public class QueryOrderParam {

    private String month;
    private String pageNum;
    private String pageSize;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
