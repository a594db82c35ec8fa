package com.obrinor.sdk.redpacket.entity;

import com.obrinor.sdk.net.YTResultList;

/**
 * 
 * @Description: 我的红包交易（发出/收到）
 */

public class MineRedpacketResultList extends YTResultList<MineRedpacket>{
	
	/**
	 * 红包总数量
	 */
	public String totalcount;
	
	/**
	 * 总金额
	 */
	public String totalamount;

}
