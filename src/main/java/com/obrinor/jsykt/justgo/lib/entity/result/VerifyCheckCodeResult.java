package com.obrinor.jsykt.justgo.lib.entity.result;

/**
 * 验证码校验结果（/message/verifyCheckCode），调用方不读取字段
 */
public class VerifyCheckCodeResult {
}
