/*
 * Serializable order-creation result carrying the order ids, the main order total, a command, a
 * processing time, a transfer link and the parameters needed to start a payment. Alipay parameters
 * arrive as one combined string in invokeAliPayKeys, while WeChat Pay parameters arrive as
 * separate fields in the nested WeiXinInfo. Every value is stored and returned unchanged; nothing
 * here validates which payment fields are present.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

import java.io.Serializable;

public class TsmOrderResult implements Serializable
{
	/** 发起微信支付的参数 */
	private WeiXinInfo weiXinInfo;
	/**
	 * Raw string; nothing here parses it as a time.
	 */
	private String processingTime;
	/** 主订单号 */
	private String mainOrderId;
	/** 执行的命令 */
	private String command;
	/** 订单号 */
	private String orderID;
	/** 主订单的总金额 */
	private String mainOrderTatalAmount;
	/** 调用支付宝支付的参数组合 */
	private String invokeAliPayKeys;
	/**
	 * Stored and returned unchanged; nothing in this class reads it.
	 */
	private String transferLink;

	public String getTransferLink()
	{
		return transferLink;
	}

	public void setTransferLink(String transferLink)
	{
		this.transferLink = transferLink;
	}

	public String getCommand()
	{
		return command;
	}

	public void setCommand(String command)
	{
		this.command = command;
	}

	public String getInvokeAliPayKeys()
	{
		return invokeAliPayKeys;
	}

	public void setInvokeAliPayKeys(String invokeAliPayKeys)
	{
		this.invokeAliPayKeys = invokeAliPayKeys;
	}

	/**
	 * The total is kept as a string, so any sum or comparison has to parse it first.
	 */
	public String getMainOrderTatalAmount()
	{
		return mainOrderTatalAmount;
	}

	public void setMainOrderTatalAmount(String mainOrderTatalAmount)
	{
		this.mainOrderTatalAmount = mainOrderTatalAmount;
	}

	public String getOrderID()
	{
		return orderID;
	}

	public void setOrderID(String orderID)
	{
		this.orderID = orderID;
	}

	public String getMainOrderId()
	{
		return mainOrderId;
	}

	public void setMainOrderId(String mainOrderId)
	{
		this.mainOrderId = mainOrderId;
	}

	public String getProcessingTime()
	{
		return processingTime;
	}

	public void setProcessingTime(String processingTime)
	{
		this.processingTime = processingTime;
	}

	public WeiXinInfo getWeiXinInfo()
	{
		return weiXinInfo;
	}

	public void setWeiXinInfo(WeiXinInfo weiXinInfo)
	{
		this.weiXinInfo = weiXinInfo;
	}

	/**
	 * A static nested record, so the payment parameters can be built, serialized and passed on
	 * without an enclosing order result. Its fields follow the snake_case names used in the
	 * payment call, except packageValue.
	 */
	public static class WeiXinInfo implements Serializable
	{
		private String appid;
		private String nonce_str;
		private String mch_id;
		/**
		 * Named packageValue because package is a reserved word in Java and cannot be a field
		 * name.
		 */
		private String packageValue;
		private String prepay_id;
		private String timestamp;
		private String wxsign;

		public String getTimestamp()
		{
			return timestamp;
		}

		public void setTimestamp(String timestamp)
		{
			this.timestamp = timestamp;
		}

		public String getNonce_str()
		{
			return nonce_str;
		}

		public void setNonce_str(String nonce_str)
		{
			this.nonce_str = nonce_str;
		}

		public String getPackageValue()
		{
			return packageValue;
		}

		public void setPackageValue(String packageValue)
		{
			this.packageValue = packageValue;
		}

		public String getAppid()
		{
			return appid;
		}

		public void setAppid(String appid)
		{
			this.appid = appid;
		}

		public String getMch_id()
		{
			return mch_id;
		}

		public void setMch_id(String mch_id)
		{
			this.mch_id = mch_id;
		}

		public String getPrepay_id()
		{
			return prepay_id;
		}

		public void setPrepay_id(String prepay_id)
		{
			this.prepay_id = prepay_id;
		}

		public String getWxsign()
		{
			return wxsign;
		}

		public void setWxsign(String wxsign)
		{
			this.wxsign = wxsign;
		}
	}
}
