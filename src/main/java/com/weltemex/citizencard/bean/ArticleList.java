/*
 * Holds one article or list entry as plain string fields, each with its own getter and setter, and
 * does no validation or conversion. The fields form two groups side by side: upper-case ones such
 * as TITLE, COVER and URL, and lower-case ones such as title, image and price. Each field is read
 * and written only through its own pair of accessors, so a value set in one group never shows up
 * in the other. Every field is null until its setter is called.
 */
package com.weltemex.citizencard.bean;

public class ArticleList {

	private String cms_classid;//类别
	private String SUBTITLE;//副标题
	private String DESCRIPTION;//描述
	private String TOPIC_ID;//专题id
	private String TITLE;//标题内容
	private String CREATE_USER;
	private String COVER;//图标路径
	private String URL;//跳转地址
	private String EVENTID;
	private String other;//跳转简要标题
	private String BAK_01;
	
	
	/**
	 * title is a separate field from TITLE above. setTitle changes only this one, and getTITLE
	 * still returns whatever setTITLE stored, or null if setTITLE was never called.
	 */
	private String title;
	private String image;
	/**
	 * The flag is stored as text with no check, so a value other than "1" or "0", or null, is kept
	 * exactly as given.
	 */
	private String type;//1 带跳转 0 不带跳转
	/**
	 * price is also text, and nothing here parses it, so the number format is whatever the caller
	 * passed in.
	 */
	private String price;
	private String desp;
	private String code;
	private String onTime;
	
	public String getCms_classid() {
		return cms_classid;
	}
	public void setCms_classid(String cmsClassid) {
		this.cms_classid = cmsClassid;
	}
	public String getSUBTITLE() {
		return SUBTITLE;
	}
	public void setSUBTITLE(String sUBTITLE) {
		SUBTITLE = sUBTITLE;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}
	public String getTOPIC_ID() {
		return TOPIC_ID;
	}
	public void setTOPIC_ID(String tOPIC_ID) {
		TOPIC_ID = tOPIC_ID;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getCREATE_USER() {
		return CREATE_USER;
	}
	public void setCREATE_USER(String cREATE_USER) {
		CREATE_USER = cREATE_USER;
	}
	public String getCOVER() {
		return COVER;
	}
	public void setCOVER(String cOVER) {
		COVER = cOVER;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getEVENTID() {
		return EVENTID;
	}
	public void setEVENTID(String eVENTID) {
		EVENTID = eVENTID;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	public String getBAK_01() {
		return BAK_01;
	}
	public void setBAK_01(String bAK_01) {
		BAK_01 = bAK_01;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDesp() {
		return desp;
	}
	public void setDesp(String desp) {
		this.desp = desp;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getOnTime() {
		return onTime;
	}
	public void setOnTime(String onTime) {
		this.onTime = onTime;
	}
	
}
