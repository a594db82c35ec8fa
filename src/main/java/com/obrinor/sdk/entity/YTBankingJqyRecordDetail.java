/*
 * Bean holding one detail record of an investment product purchase or transfer. Its forty-three
 * private fields are split between strings for names, codes, dates and times, and numeric fields
 * for shares, rates and money. Every field has a getter and setter that store and return the value
 * unchanged, so callers can populate it in any order. The class does not implement Serializable,
 * so ObjectOutputStream rejects an instance with NotSerializableException.
 */
package com.obrinor.sdk.entity;

public class YTBankingJqyRecordDetail {
	private String productname; // 产品名称
	private String custname; // 客户名称
	private String productlist; // 代销机构名称
	/**
	 * Numeric fields are primitive double, so an unset value reads 0.0 and cannot be told apart
	 * from a real zero. Values are binary floating point, so a decimal amount such as 0.1 is held
	 * as its nearest binary value, and sums can show rounding: 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double custshare; // 申请份额
	/**
	 * Dates and times are kept as strings with no format enforced; any text, null included, is
	 * stored as given.
	 */
	private String requestdate; // 申请日期
	private String requesttime; // 申请时间
	private String machinetime; // 机器时间
	private String activityname; // 活动名称
	private String ratetype; // 计息方式
	private double activityshare; // 投资年化收益率
	private double rate; // 预期年化收益率
	private String dateddate;// 起息日
	private String expiredate;// 到期日
	private double deadline; // 期限
	private String deadlinetype; // 期限类型
	private String paytype; // 兑付类型
	/**
	 * The upper and lower bounds are stored independently, and the setters accept any pair,
	 * including one where interestrate1 is below interestrate2.
	 */
	private double interestrate1;// 投资年化收益率上限
	private double interestrate2;// 投资年化收益率下限
	private double experiencemoney;// 体验金
	private double transprofit;// 序时收益
	private String sharetype;// 积分可兑换
	private String productcode;// 产品代码
	private String confirmdate; // 确认日期
	private String activitytype; // 活动类型
	private double pro_profit_geted; // 万份理财
	private double act_profit_geted; // 单位收益
	private double someallratio; // 七日年化
	private double totalshare; // 累计收益
	private String activityno; // 活动号
	/**
	 * This is the only int field: when unset it reads 0, and it cannot hold counts above
	 * Integer.MAX_VALUE.
	 */
	private int dividtimes; // 派息次数
	private String productstatus; // 产品状态
	private double buymoney;// 产品申购费用
	private double totalmoney;// 分红期间的持仓份额
	private double sumtranprice;// 累计确认总金额
	private String tranapplytime;// 业务申请时间
	private String transfertype;// 业务类型
	private String transferno;// 业务编号
	private double sumtranprincipal;// 本金
	private double transhare;// 份额
	private String operwaterno;// 订单号
	private String tranpaytype;// 支付方式
	private double tranfee;// 交易费用
	private String successtime;// 成功时间

	/**
	 * The accessor pairs follow a different order from the field declarations, starting with
	 * productlist before productname and ending with custname; the order has no effect on
	 * behavior.
	 */
	public String getProductlist() {
		return productlist;
	}

	public void setProductlist(String productlist) {
		this.productlist = productlist;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public double getCustshare() {
		return custshare;
	}

	public void setCustshare(double custshare) {
		this.custshare = custshare;
	}

	public String getRequestdate() {
		return requestdate;
	}

	public void setRequestdate(String requestdate) {
		this.requestdate = requestdate;
	}

	public String getRequesttime() {
		return requesttime;
	}

	public void setRequesttime(String requesttime) {
		this.requesttime = requesttime;
	}

	public String getMachinetime() {
		return machinetime;
	}

	public void setMachinetime(String machinetime) {
		this.machinetime = machinetime;
	}

	public String getActivityname() {
		return activityname;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public String getRatetype() {
		return ratetype;
	}

	public void setRatetype(String ratetype) {
		this.ratetype = ratetype;
	}

	public double getActivityshare() {
		return activityshare;
	}

	public void setActivityshare(double activityshare) {
		this.activityshare = activityshare;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getDateddate() {
		return dateddate;
	}

	public void setDateddate(String dateddate) {
		this.dateddate = dateddate;
	}

	public String getExpiredate() {
		return expiredate;
	}

	public void setExpiredate(String expiredate) {
		this.expiredate = expiredate;
	}

	public double getDeadline() {
		return deadline;
	}

	public void setDeadline(double deadline) {
		this.deadline = deadline;
	}

	public String getDeadlinetype() {
		return deadlinetype;
	}

	public void setDeadlinetype(String deadlinetype) {
		this.deadlinetype = deadlinetype;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public double getInterestrate1() {
		return interestrate1;
	}

	public void setInterestrate1(double interestrate1) {
		this.interestrate1 = interestrate1;
	}

	public double getInterestrate2() {
		return interestrate2;
	}

	public void setInterestrate2(double interestrate2) {
		this.interestrate2 = interestrate2;
	}

	public double getExperiencemoney() {
		return experiencemoney;
	}

	public void setExperiencemoney(double experiencemoney) {
		this.experiencemoney = experiencemoney;
	}

	public double getTransprofit() {
		return transprofit;
	}

	public void setTransprofit(double transprofit) {
		this.transprofit = transprofit;
	}

	public String getSharetype() {
		return sharetype;
	}

	public void setSharetype(String sharetype) {
		this.sharetype = sharetype;
	}

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getConfirmdate() {
		return confirmdate;
	}

	public void setConfirmdate(String confirmdate) {
		this.confirmdate = confirmdate;
	}

	public String getActivitytype() {
		return activitytype;
	}

	public void setActivitytype(String activitytype) {
		this.activitytype = activitytype;
	}

	/**
	 * The underscored field name carries into getPro_profit_geted and setPro_profit_geted, so the
	 * bean property is pro_profit_geted.
	 */
	public double getPro_profit_geted() {
		return pro_profit_geted;
	}

	public void setPro_profit_geted(double pro_profit_geted) {
		this.pro_profit_geted = pro_profit_geted;
	}

	public double getAct_profit_geted() {
		return act_profit_geted;
	}

	public void setAct_profit_geted(double act_profit_geted) {
		this.act_profit_geted = act_profit_geted;
	}

	public double getSomeallratio() {
		return someallratio;
	}

	public void setSomeallratio(double someallratio) {
		this.someallratio = someallratio;
	}

	public double getTotalshare() {
		return totalshare;
	}

	public void setTotalshare(double totalshare) {
		this.totalshare = totalshare;
	}

	public String getActivityno() {
		return activityno;
	}

	public void setActivityno(String activityno) {
		this.activityno = activityno;
	}

	public int getDividtimes() {
		return dividtimes;
	}

	public void setDividtimes(int dividtimes) {
		this.dividtimes = dividtimes;
	}

	public String getProductstatus() {
		return productstatus;
	}

	public void setProductstatus(String productstatus) {
		this.productstatus = productstatus;
	}

	public double getBuymoney() {
		return buymoney;
	}

	public void setBuymoney(double buymoney) {
		this.buymoney = buymoney;
	}

	public double getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(double totalmoney) {
		this.totalmoney = totalmoney;
	}

	public double getSumtranprice() {
		return sumtranprice;
	}

	public void setSumtranprice(double sumtranprice) {
		this.sumtranprice = sumtranprice;
	}

	public String getTranapplytime() {
		return tranapplytime;
	}

	public void setTranapplytime(String tranapplytime) {
		this.tranapplytime = tranapplytime;
	}

	public String getTransfertype() {
		return transfertype;
	}

	public void setTransfertype(String transfertype) {
		this.transfertype = transfertype;
	}

	public String getTransferno() {
		return transferno;
	}

	public void setTransferno(String transferno) {
		this.transferno = transferno;
	}

	/**
	 * Principal, share and summed price are independent fields, and the bean computes no totals,
	 * so sumtranprice is whatever the caller last set.
	 */
	public double getSumtranprincipal() {
		return sumtranprincipal;
	}

	public void setSumtranprincipal(double sumtranprincipal) {
		this.sumtranprincipal = sumtranprincipal;
	}

	public double getTranshare() {
		return transhare;
	}

	public void setTranshare(double transhare) {
		this.transhare = transhare;
	}

	public String getOperwaterno() {
		return operwaterno;
	}

	public void setOperwaterno(String operwaterno) {
		this.operwaterno = operwaterno;
	}

	public String getTranpaytype() {
		return tranpaytype;
	}

	public void setTranpaytype(String tranpaytype) {
		this.tranpaytype = tranpaytype;
	}

	public String getSuccesstime() {
		return successtime;
	}

	public void setSuccesstime(String successtime) {
		this.successtime = successtime;
	}

	public double getTranfee() {
		return tranfee;
	}

	/**
	 * No setter checks sign or range, so a negative fee or share is stored as given.
	 */
	public void setTranfee(double tranfee) {
		this.tranfee = tranfee;
	}

	/**
	 * The custname pair sits last although the field is declared second; like the other getters,
	 * it returns the stored reference, null when unset.
	 */
	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

}
