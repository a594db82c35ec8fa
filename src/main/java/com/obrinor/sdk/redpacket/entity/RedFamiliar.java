package com.obrinor.sdk.redpacket.entity;

import java.io.Serializable;

/**
 * Plain serializable holder; every field, including card and phone numbers, is a string.
 */
public class RedFamiliar implements Serializable{
	
	public String loginId;	//登录名 手机号或身份证
	public String aliascode;//资金代码
	public String name;		//姓名
	public String socialcode;//社会保障卡号
	public String mobile;	//手机号
}
