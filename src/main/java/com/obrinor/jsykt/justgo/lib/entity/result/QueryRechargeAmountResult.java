package com.obrinor.jsykt.justgo.lib.entity.result;

import java.io.Serializable;
import java.util.List;

public class QueryRechargeAmountResult implements Serializable
{

	/** 开启状态 */
	private int openAmount;
	/** 充值金额列表 */
	private List<AmountItem> rechargeAmountList;

	public int getOpenAmount()
	{
		return openAmount;
	}

	public void setOpenAmount(int openAmount)
	{
		this.openAmount = openAmount;
	}

	public List<AmountItem> getRechargeAmountList()
	{
		return rechargeAmountList;
	}

	public void setRechargeAmountList(List<AmountItem> rechargeAmountList)
	{
		this.rechargeAmountList = rechargeAmountList;
	}

	/**
	 * A static nested class. Instances do not hold a reference to an enclosing
	 * QueryRechargeAmountResult and can be created on their own.
	 */
	public static class AmountItem implements Serializable
	{
		/**
		 * 充值金额，单位：分
		 */
		private String fen;
		/**
		 * 充值金额，单位：元
		 */
		private String yuan;
		/**
		 * 是否默认值标记，1为默认
		 */
		private String isDefault;

		/**
		 * Only the exact string "1" counts as default. null, "01" and " 1" all return false.
		 */
		public boolean isDefault()
		{
			return "1".equals(isDefault);
		}

		public String getFen()
		{
			return fen;
		}

		public void setFen(String fen)
		{
			this.fen = fen;
		}

		public String getIsDefault()
		{
			return isDefault;
		}

		public void setIsDefault(String isDefault)
		{
			this.isDefault = isDefault;
		}

		public String getYuan()
		{
			return yuan;
		}

		public void setYuan(String yuan)
		{
			this.yuan = yuan;
		}
	}

}
