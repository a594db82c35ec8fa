package com.obrinor.sdk.redpacket.entity;

import java.io.Serializable;

/**
 * 我的红包实体
 */
public class MineRedpacket implements Serializable {
	
	/**
	 * 红包名称
	 */
	public String redPacketName;
	
	/**
	 * 金额
	 */
	public String amount;
	
	/**
	 * 发送时间
	 */
	public String sendDate;
	
	/**
	 * 领取时间
	 */
	public String receiveDate;

	/**
	 * 红包图片获取地址
	 */
	public String img;
	
	/**
	 * 发送用户资金账号
	 */
	public String sendAliasCode;
	
	/**
	 * 发送用户登录名
	 */
	public String sendLoginName;
	
	/**
	 * 发送用户姓名
	 */
	public String sendName;
	
	/**
	 * 发送用户支付平台订单号
	 */
	public String sendPaySysOrderNo;

	/**
	 * 接收用户资金账号
	 */
	public String receiveAliasCode;
	
	/**
	 * 接收用户登录名
	 */
	public String receiveLoginName;
	
	/**
	 * 接收用户姓名
	 */
	public String receiveName;
	
	/**
	 * 接收用户支付平台订单号
	 */
	public String receivePaySysOrderNo;
	
	/**
	 * 退款时间
	 */
	public String refundDate;
	
	/**
	 * 退款订单支付平台订单号
	 */
	public String refundPaySysOrderNo;
	
	/**
	 * 支付状态
	 */
	public String status;
	
	/**
	 * 祝福语
	 */
	public String blessing;
	
	/**
	 * 标语
	 */
	public String slogan;
	
}
