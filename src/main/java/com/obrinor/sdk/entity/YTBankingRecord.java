package com.obrinor.sdk.entity;

import com.obrinor.sdk.ui.mine.YTMineBankingRecordStatus;

import java.io.Serializable;

/**
 * Serializable value holder whose only logic lies in setStatus, which keeps recordStatus in step
 * with the numeric status string.
 */
public class YTBankingRecord implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized instances stay readable after the class is
	 * recompiled, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -5013333123535565041L;
	private String productcode;
	private String productname;
	private String tradetype;
	private double requestmoney;
	private double confirmmone;
	private String tradewater;
	private String requestdate;
	private String status;
	/**
	 * Derived from status by setStatus but also settable directly; whichever setter runs last
	 * wins, so calling setStatus after setRecordStatus overwrites the explicit value.
	 */
	private YTMineBankingRecordStatus recordStatus;
	private int all_counts;
	private int order_rn;


	public YTMineBankingRecordStatus getRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(YTMineBankingRecordStatus recordStatus) {
		this.recordStatus = recordStatus;
	}

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getTradetype() {
		return tradetype;
	}

	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}

	public double getRequestmoney() {
		return requestmoney;
	}

	public void setRequestmoney(double requestmoney) {
		this.requestmoney = requestmoney;
	}

	public double getConfirmmone() {
		return confirmmone;
	}

	public void setConfirmmone(double confirmmone) {
		this.confirmmone = confirmmone;
	}

	public String getTradewater() {
		return tradewater;
	}

	public void setTradewater(String tradewater) {
		this.tradewater = tradewater;
	}

	public String getRequestdate() {
		return requestdate;
	}

	public void setRequestdate(String requestdate) {
		this.requestdate = requestdate;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Stores the raw string unchanged, then maps its integer value to a recordStatus.
	 */
	public void setStatus(String status) {
		this.status = status;
		try {
			int statuNum = Integer.parseInt(status);
			// The default sits between the cases, but Java matches by value, not position, so only
			// codes other than 0, 4, 9 and 20 to 26 reach it; for example "3" gives success and
			// "4" gives revoke.
			switch (statuNum) {
			case 0:
				this.recordStatus = YTMineBankingRecordStatus.failure;
				break;
			default:
				this.recordStatus = YTMineBankingRecordStatus.success;
				break;
			case 4:
				this.recordStatus = YTMineBankingRecordStatus.revoke;
				break;
			case 9:
				this.recordStatus = YTMineBankingRecordStatus.unconfirm;
				break;
			case 21:
				this.recordStatus = YTMineBankingRecordStatus.transfering;
				break;
			case 20:
				this.recordStatus = YTMineBankingRecordStatus.transferfail;
				break;
			case 22:
				this.recordStatus = YTMineBankingRecordStatus.transfered;
				break;
			case 23:
				this.recordStatus = YTMineBankingRecordStatus.downed;
				break;
			case 24:
				this.recordStatus = YTMineBankingRecordStatus.downedauto;
				break;
			case 25:
				this.recordStatus = YTMineBankingRecordStatus.transferUnconfirm;
				break;
			case 26:
				this.recordStatus = YTMineBankingRecordStatus.transferConfirm;
				break;
			}
		} catch (Exception ex) {
			this.recordStatus = YTMineBankingRecordStatus.failure;
		}
	}

	public int getAll_counts() {
		return all_counts;
	}

	public void setAll_counts(int all_counts) {
		this.all_counts = all_counts;
	}

	public int getOrder_rn() {
		return order_rn;
	}

	public void setOrder_rn(int order_rn) {
		this.order_rn = order_rn;
	}
}
