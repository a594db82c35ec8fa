/*
 * Serializable member profile holding the display name, login account, token, mobile number,
 * pay-password and real-name flags, real name, referrer info and two document-number fields. Every
 * value is a plain string, and no getter interprets a flag or derives one field from another.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

import java.io.Serializable;

public class MemberResult implements Serializable
{
	/** 用户名 */
	private String name;
	/** 登录账号 */
	private String loginName;
	/** tokenID */
	private String token;
	/** 手机 */
	private String mobile;
	/** 是否设置支付密码 */
	private String hasPayPWD;
	/** 是否实名 */
	private String isAuth;
	/** 真实姓名 */
	private String realName;
	/** 推荐人信息 */
	private String registeredUser;
	/** 证件号 */
	private String certificateNO;
	/**
	 * Kept apart from certificateNO; the two document-number fields are set and read
	 * independently, and neither accessor falls back to the other.
	 */
	private String paperNo;

	public String getRegisteredUser()
	{
		return registeredUser;
	}

	public void setRegisteredUser(String registeredUser)
	{
		this.registeredUser = registeredUser;
	}

	public String getRealName()
	{
		return realName;
	}

	public void setRealName(String realName)
	{
		this.realName = realName;
	}

	public String getPaperNo()
	{
		return paperNo;
	}

	public void setPaperNo(String paperNo)
	{
		this.paperNo = paperNo;
	}

	public String getCertificateNO()
	{
		return certificateNO;
	}

	public void setCertificateNO(String certificateNO)
	{
		this.certificateNO = certificateNO;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getLoginName()
	{
		return loginName;
	}

	public void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}

	/**
	 * The flag stays an undecoded string here, so callers must compare its value themselves.
	 */
	public String getHasPayPWD()
	{
		return hasPayPWD;
	}

	public void setHasPayPWD(String hasPayPWD)
	{
		this.hasPayPWD = hasPayPWD;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getIsAuth()
	{
		return isAuth;
	}

	public void setIsAuth(String isAuth)
	{
		this.isAuth = isAuth;
	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

}
