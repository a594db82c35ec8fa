package com.obrinor.sdk.redpacket.entity;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so changing its fields changes the expected
 * stream format.
 */
public class RedReceive implements Serializable{
	
	public String inaccbalance; //领取人余额
	public String inaliasno; //领取人资金账号
	public String outaliasno; //发送人资金账号
	public String redPacketName; //红包名称
	public String sendLoginId; // 登陆名
	public String sendName; //发送人
	public String transamt; //转账金额
	public String transseq; //流水号
	public String transtime; //交易时间
	public String blessing; //祝福语
	public String slogan; //标语
	public String remainNo; //查询标识
	
}
