package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 待支付金额预览（/order/countOrderUnpaidPreviewData 的请求体），调用方不设置字段
 */
public class CountPayAmountParam {
}
