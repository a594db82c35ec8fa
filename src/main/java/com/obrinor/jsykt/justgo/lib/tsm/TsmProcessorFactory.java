/*
 * Gives callers a TsmRequestHandler bound to a card session, while the TsmApduProcessor class
 * stays package-private.
 */
package com.obrinor.jsykt.justgo.lib.tsm;

import com.obrinor.jsykt.justgo.nfc.handler.TsmRequestHandler;
import com.obrinor.ui.UiHost;

/**
 * 透传服务工厂类
 */
public class TsmProcessorFactory {

    /**
     * 创建透传服务实例
     *
     * @param cardSession 透传环境
     * @return 透传服务实例
     */
    public static TsmRequestHandler create(UiHost cardSession) {
        return new TsmApduProcessor(cardSession);
    }

}
