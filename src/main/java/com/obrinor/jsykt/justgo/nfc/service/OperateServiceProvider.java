package com.obrinor.jsykt.justgo.nfc.service;

/**
 * @desc: 操作服务提供接口
 */
public interface OperateServiceProvider {
    /**
     * 初始化服务
     * */
    TsmOperateService initTsmOperateService();
    /**
     * 获取服务
     * */
    TsmOperateService getOperateService();
}
