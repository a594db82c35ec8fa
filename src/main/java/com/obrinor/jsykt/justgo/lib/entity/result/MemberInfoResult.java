package com.obrinor.jsykt.justgo.lib.entity.result;

/**
 * 会员详情（/kstore/member/queryCustomerInfo），调用方不读取字段
 */
public class MemberInfoResult {
}
