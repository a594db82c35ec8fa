package com.obrinor.jsykt.justgo.lib.entity.result;

/**
 * 待支付金额预览（/order/countOrderUnpaidPreviewData），调用方不读取字段
 */
public class CountPayAmountResult {
}
