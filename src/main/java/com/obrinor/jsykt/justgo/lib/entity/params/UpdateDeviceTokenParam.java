package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 更新设备推送令牌（/app/updateDeviceToken 的请求体），调用方不设置字段
 */
public class UpdateDeviceTokenParam {
}
