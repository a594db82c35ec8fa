/*
 * Holds one page of coupons plus an int marking whether the list has reached its end, each coupon
 * carried as a serializable CouponInfo record. Every coupon attribute, including prices and times,
 * is kept as a raw string with no parsing or arithmetic. The one derived value is
 * getCouponTypeStr, which maps the coupon type code to a display label. The outer list and the
 * flag are independent, and neither is checked against the other.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

import java.io.Serializable;
import java.util.List;

public class CouponResult implements Serializable
{
	/** 是否到底 */
	private int whetherBottom;
	/** 优惠券列表 */
	private List<CouponInfo> couponList;

	public int getWhetherBottom()
	{
		return whetherBottom;
	}

	public void setWhetherBottom(int whetherBottom)
	{
		this.whetherBottom = whetherBottom;
	}

	/**
	 * The accessor pair is named getList and setList, not after the couponList field it reads and
	 * writes.
	 */
	public List<CouponInfo> getList()
	{
		return couponList;
	}

	public void setList(List<CouponInfo> couponList)
	{
		this.couponList = couponList;
	}

	/**
	 * A static nested class, so a coupon record can be built and serialized without an enclosing
	 * result instance.
	 */
	public static class CouponInfo implements Serializable
	{
		/** 卡券activityId */
		private String activityId;
		/** 卡券id */
		private String couponId;
		/** 卡券名称 */
		private String couponName;
		/** <p><b>卡券类型</b></p> 11：地铁抵扣券，12：公交抵扣券，21：充值券，31：乘车券 */
		private String couponType;
		/** 卡券类型名称 */
		private String couponTypeName;
		/** 卡券码 */
		private String couponCode;
		/** 生效时间 */
		private String effectiveTime;
		/** 失效时间 */
		private String invalidTime;
		/** 满多少使用时的金额 */
		private String fullBuyPrice;
		/** 满减的金额 */
		private String reducePrice;
		/** 抵扣多少钱 */
		private String deductionPrice;
		/** 活动名称 */
		private String activityName;
		/** 活动类型 */
		private String activityType;
		/** 券使用状态 */
		private String useStatus;
		/** 是否可以转增 */
		private String isTransferable;
		/** 图片地址 */
		private String url;
		/** 服务费 */
		private String servicePrice;

		/**
		 * Maps couponType to a label by exact string match, starting from the recharge label so
		 * any unlisted code falls back to it: "12" yields 公交抵扣券, while "99" yields 充值券 just as
		 * "21" does. couponTypeName is never consulted. couponType must be non-null, because a
		 * Java switch on a null String throws NullPointerException.
		 */
		public String getCouponTypeStr()
		{
			String str = "充值券";
			switch (couponType)
			{
			case "11":
				str = "地铁抵扣券";
				break;
			case "12":
				str = "公交抵扣券";
				break;
			case "21":
				str = "充值券";
				break;
			case "31":
				str = "乘车券";
				break;
			default:
				break;
			}
			return str;
		}

		public String getUrl()
		{
			return url;
		}

		public void setUrl(String url)
		{
			this.url = url;
		}

		public String getServicePrice()
		{
			return servicePrice;
		}

		public void setServicePrice(String servicePrice)
		{
			this.servicePrice = servicePrice;
		}

		public String getCouponId()
		{
			return couponId;
		}

		public void setCouponId(String couponId)
		{
			this.couponId = couponId;
		}

		public String getCouponCode()
		{
			return couponCode;
		}

		public void setCouponCode(String couponCode)
		{
			this.couponCode = couponCode;
		}

		public String getCouponName()
		{
			return couponName;
		}

		public void setCouponName(String couponName)
		{
			this.couponName = couponName;
		}

		public String getCouponType()
		{
			return couponType;
		}

		public void setCouponType(String couponType)
		{
			this.couponType = couponType;
		}

		public String getCouponTypeName()
		{
			return couponTypeName;
		}

		public void setCouponTypeName(String couponTypeName)
		{
			this.couponTypeName = couponTypeName;
		}

		public String getEffectiveTime()
		{
			return effectiveTime;
		}

		public void setEffectiveTime(String effectiveTime)
		{
			this.effectiveTime = effectiveTime;
		}

		public String getInvalidTime()
		{
			return invalidTime;
		}

		public void setInvalidTime(String invalidTime)
		{
			this.invalidTime = invalidTime;
		}

		public String getFullBuyPrice()
		{
			return fullBuyPrice;
		}

		public void setFullBuyPrice(String fullBuyPrice)
		{
			this.fullBuyPrice = fullBuyPrice;
		}

		public String getReducePrice()
		{
			return reducePrice;
		}

		public void setReducePrice(String reducePrice)
		{
			this.reducePrice = reducePrice;
		}

		public String getDeductionPrice()
		{
			return deductionPrice;
		}

		public void setDeductionPrice(String deductionPrice)
		{
			this.deductionPrice = deductionPrice;
		}

		public String getActivityId()
		{
			return activityId;
		}

		public void setActivityId(String activityId)
		{
			this.activityId = activityId;
		}

		public String getActivityName()
		{
			return activityName;
		}

		public void setActivityName(String activityName)
		{
			this.activityName = activityName;
		}

		public String getActivityType()
		{
			return activityType;
		}

		public void setActivityType(String activityType)
		{
			this.activityType = activityType;
		}

		public String getUseStatus()
		{
			return useStatus;
		}

		public void setUseStatus(String useStatus)
		{
			this.useStatus = useStatus;
		}

		public String getIsTransferable()
		{
			return isTransferable;
		}

		public void setIsTransferable(String isTransferable)
		{
			this.isTransferable = isTransferable;
		}

	}
}
