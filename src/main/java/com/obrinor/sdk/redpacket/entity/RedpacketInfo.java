/*
 * Serializable holder for one red packet's sender and receiver identities, name, remaining count,
 * send date, status and the lookup id, all kept as strings.
 */
package com.obrinor.sdk.redpacket.entity;

import java.io.Serializable;

public class RedpacketInfo implements Serializable{
	
	public String sendName;
	public String sendLoginName;
	public String sendAliasCode;
	public String receiveName;
	public String receiveLoginName;
	public String receiveAliasCode;
	public String redPacketName;	//红包名称
	public String remainCount;		//剩余数量
	public String sendDate;			//发红包日期
	public String status;			//红包状态
	public String id;				//查询用的流水号
}
