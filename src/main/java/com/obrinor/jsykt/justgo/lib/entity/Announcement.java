/*
 * Holds one announcement record as thirteen strings behind plain getters and setters with no
 * checks, so any field stays null until set. Because every field is a String, Java serialization
 * of the object needs no extra handling.
 */
package com.obrinor.jsykt.justgo.lib.entity;

import java.io.Serializable;

public class Announcement implements Serializable {
	private String infoAuthor;
	/**
	 * Unlike the other fields this name starts upper-case; getId and setId expose it under the
	 * property name id.
	 */
	private String Id;
	private String created;
	private String infoTitleName;
	private String infoImg;
	private String infoBelong;
	private String infoContentType;
	private String infoLink;
	/**
	 * Kept as text rather than a boolean, so its meaning rests on whatever string is stored.
	 */
	private String valid;
	private String appId;
	private String infoContent;
	private String infoTypeCode;
	private String infoBelongName;

	public String getInfoAuthor() {
		return infoAuthor;
	}

	public void setInfoAuthor(String infoAuthor) {
		this.infoAuthor = infoAuthor;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		// No this. prefix is needed because the parameter id and the field Id differ in case, so
		// the field is not shadowed.
		Id = id;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getInfoTitleName() {
		return infoTitleName;
	}

	public void setInfoTitleName(String infoTitleName) {
		this.infoTitleName = infoTitleName;
	}

	public String getInfoImg() {
		return infoImg;
	}

	public void setInfoImg(String infoImg) {
		this.infoImg = infoImg;
	}

	public String getInfoBelong() {
		return infoBelong;
	}

	public void setInfoBelong(String infoBelong) {
		this.infoBelong = infoBelong;
	}

	public String getInfoContentType() {
		return infoContentType;
	}

	public void setInfoContentType(String infoContentType) {
		this.infoContentType = infoContentType;
	}

	public String getInfoLink() {
		return infoLink;
	}

	public void setInfoLink(String infoLink) {
		this.infoLink = infoLink;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getInfoContent() {
		return infoContent;
	}

	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}

	public String getInfoTypeCode() {
		return infoTypeCode;
	}

	public void setInfoTypeCode(String infoTypeCode) {
		this.infoTypeCode = infoTypeCode;
	}

	public String getInfoBelongName() {
		return infoBelongName;
	}

	public void setInfoBelongName(String infoBelongName) {
		this.infoBelongName = infoBelongName;
	}

}
