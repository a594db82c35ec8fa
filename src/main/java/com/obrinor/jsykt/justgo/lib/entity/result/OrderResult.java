/*
 * Wraps the list of MyOrder rows. rows is null until setRows is called, so check it before
 * iterating.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

import com.obrinor.jsykt.justgo.lib.entity.MyOrder;
import java.util.List;

/**
 * 订单列表（/order/queryOrderList）
 */
public class OrderResult {

    private List<MyOrder> rows;

    public List<MyOrder> getRows() {
        return rows;
    }

    public void setRows(List<MyOrder> rows) {
        this.rows = rows;
    }
}
