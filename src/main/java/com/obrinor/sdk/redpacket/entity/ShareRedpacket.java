/*
 * Serializable bean that carries the details of a shared red packet: sender and receiver names and
 * accounts, share title, amount, send and refund times, transaction sequence, status and response
 * code. Every field is private and reached only through the paired getters and setters below,
 * which store and return values unchanged with no checks, so null or empty strings pass straight
 * through.
 */
package com.obrinor.sdk.redpacket.entity;

import java.io.Serializable;

public class ShareRedpacket implements Serializable{
	/**
	 * Fixed stream version id, so serialized instances stay readable by builds that keep this
	 * value and these field types.
	 */
	private static final long serialVersionUID = -8405448228814951302L;
	private String sendName;						//发送人昵称
	private String inaliasno;                       //发送人转入账号
	private String outaliasno;                      //发送人转出账号
	private String receiveLoginName;                //接收人登陆名
	private String receiveName;                     //接收人名称
	private String redPacketShareTitle;             //红包分享标题
	private String redPacketName;                   //红包名称
	private String refundDate;                      //退款时间
	private String responseCode;                    //响应码
	private String sendDate;                        //发送时间
	private String sendLoginId;                     //发送人登陆名（手机号或身份证号）
	private String sendPaySysOrderNo;               //发送支付平台订单号
	private String status;                          //支付状态
	private String transamt;                        //金额
	private String transseq;                        //发送方流水号
	private String transtime;                       //交易时间
	
	
	
	
	
	
	/**
	 * Each accessor pair here just reads or writes its matching private field, so callers that
	 * need defaults or validation must apply them themselves.
	 */
	public String getSendName() {
		return sendName;
	}
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}
	public String getInaliasno() {
		return inaliasno;
	}
	public void setInaliasno(String inaliasno) {
		this.inaliasno = inaliasno;
	}
	public String getOutaliasno() {
		return outaliasno;
	}
	public void setOutaliasno(String outaliasno) {
		this.outaliasno = outaliasno;
	}
	public String getReceiveLoginName() {
		return receiveLoginName;
	}
	public void setReceiveLoginName(String receiveLoginName) {
		this.receiveLoginName = receiveLoginName;
	}
	public String getReceiveName() {
		return receiveName;
	}
	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}
	public String getRedPacketShareTitle() {
		return redPacketShareTitle;
	}
	public void setRedPacketShareTitle(String redPacketShareTitle) {
		this.redPacketShareTitle = redPacketShareTitle;
	}
	public String getRedPacketName() {
		return redPacketName;
	}
	public void setRedPacketName(String redPacketName) {
		this.redPacketName = redPacketName;
	}
	public String getRefundDate() {
		return refundDate;
	}
	public void setRefundDate(String refundDate) {
		this.refundDate = refundDate;
	}
	/**
	 * Holds the response code as a raw string; nothing in this class interprets it.
	 */
	public String getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public String getSendLoginId() {
		return sendLoginId;
	}
	public void setSendLoginId(String sendLoginId) {
		this.sendLoginId = sendLoginId;
	}
	public String getSendPaySysOrderNo() {
		return sendPaySysOrderNo;
	}
	public void setSendPaySysOrderNo(String sendPaySysOrderNo) {
		this.sendPaySysOrderNo = sendPaySysOrderNo;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * The amount is kept as text rather than a number, so any arithmetic or formatting has to
	 * parse it first.
	 */
	public String getTransamt() {
		return transamt;
	}
	public void setTransamt(String transamt) {
		this.transamt = transamt;
	}
	public String getTransseq() {
		return transseq;
	}
	public void setTransseq(String transseq) {
		this.transseq = transseq;
	}
	public String getTranstime() {
		return transtime;
	}
	public void setTranstime(String transtime) {
		this.transtime = transtime;
	}
	/**
	 * Static accessor that returns the same constant serialization uses, so it needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
