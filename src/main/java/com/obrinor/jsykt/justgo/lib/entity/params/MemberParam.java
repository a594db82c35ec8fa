package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 会员登录（/member/login 的请求体），调用方不设置字段
 */
public class MemberParam {
}
