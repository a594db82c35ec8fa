package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 验证码校验（/message/verifyCheckCode 的请求体），调用方不设置字段
 */
public class VerifyCheckCodeParam {
}
