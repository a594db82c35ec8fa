package com.obrinor.sdk.redpacket.entity;

import java.io.Serializable;

/**
 * Handed to the receiver screen as a Serializable Intent extra under the key "redpacket".
 */
public class Redpacket implements Serializable{
	
	public String redPacketType; //红包类型
	public String redPacketTypeName; //红包类型
	public String redPacketName; //红包名称
	public String redPacketImg; //红包图片获取地址
	public String redPacketAmount; //红包金额
	public String receiveName; //接收用户名
	public String webviewValue; // 宣传h5页面地址
	public String operate;//为"1"时显示在专项红包位置，否则为普通红包
	public String blessing; //祝福语
	public String slogan; //标语
	
}
