package com.obrinor.sdk.redpacket.entity;

import java.io.Serializable;

/**
 * Amount and balance fields are strings; parse them before any arithmetic or comparison.
 */
public class RedOrder implements Serializable{
	
	
	public String redPacketOrderId;// 订单号
	public String transseq; //流水号
	public String transtime; //流水时间
	public String transamt; //发送红包金额
	public String outaccbalance; //支付方资金账户余额
	public String outaliasno; //支付方资金账号
	public String inaliasno; // 收款方资金账号
	
}
