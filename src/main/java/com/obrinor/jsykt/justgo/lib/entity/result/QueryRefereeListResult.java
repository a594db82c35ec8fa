/*
 * Serializable wrapper for a list of referred customers, each record giving a mobile number and
 * registration date as plain strings.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

import java.io.Serializable;
import java.util.List;

public class QueryRefereeListResult implements Serializable
{
	/**
	 * Package-private rather than private, so classes in this package can read or replace the list
	 * without going through the accessors.
	 */
	List<QueryReferee> customerInfoDTOList;

	public List<QueryReferee> getCustomerInfoDTOList()
	{
		return customerInfoDTOList;
	}

	public void setCustomerInfoDTOList(List<QueryReferee> customerInfoDTOList)
	{
		this.customerInfoDTOList = customerInfoDTOList;
	}

	public static class QueryReferee implements Serializable
	{
		/** 手机号 */
		private String mobileNum;
		/** 注册日期 */
		private String registerTime;

		public String getMobileNum()
		{
			return mobileNum;
		}

		public void setMobileNum(String mobileNum)
		{
			this.mobileNum = mobileNum;
		}

		public String getRegisterTime()
		{
			return registerTime;
		}

		public void setRegisterTime(String registerTime)
		{
			this.registerTime = registerTime;
		}
	}
}
