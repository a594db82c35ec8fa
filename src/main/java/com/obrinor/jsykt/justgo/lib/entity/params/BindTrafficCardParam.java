package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 绑定交通卡（/trafficCard/banding 的请求体），调用方不设置字段
 */
public class BindTrafficCardParam {
}
