package com.obrinor.jsykt.justgo.nfc.service.transport;

/** 
 * @desc: 定义 NFC读取卡片的传输层
 */
public interface Transport {

	/**
	 * 获取当前传输类型：0 为系统NFC，1 为SE
	 */
	int getType();

	/**
	 * 创建连接
	 */
	void connect() throws Exception;

	/**
	 * 关闭连接
	 */
	void close();

	/**
	 * 判断连接
	 */
	boolean isConnected();

	/**
	 * 断开传输
	 */
	void disconnect();

	/**
	 * 获取标识
	 */
	String getIdentifier() throws Exception;

	/**
	 * 数据传输
	 */
 	byte[] transceive(byte[] commandApdu) throws Exception;


}
