package com.obrinor.jsykt.justgo.lib.entity.result;

/**
 * 绑卡回调结果（/bank/bindCardCallBack），调用方不读取字段
 */
public class BindCardCallBackResult {
}
