package com.obrinor.jsykt.justgo.nfc.util.tsm;

import com.obrinor.jsykt.justgo.nfc.entity.TsmReturnApdu;

public interface TsmChannel {
    /**
     * 打开SE通道连接，需要在其他通道操作之前调用该方法
     *
     * @return 打开通道是否成功
     */
    boolean connect();

    /**
     * 关闭SE通道连接，如果使用结束需要释放，调用
     */
    void close();

    /**
     * 发送指令并且接收返回
     *
     * @param send 发送的指令(hex)
     * @return 返回的APDU结果
     */
    TsmReturnApdu transmit(String send);
}
