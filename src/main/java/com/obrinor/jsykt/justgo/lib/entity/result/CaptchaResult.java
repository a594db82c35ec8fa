/*
 * Serializable holder for a single check-code identifier string, read and written through one
 * getter and setter pair.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

import java.io.Serializable;

public class CaptchaResult implements Serializable
{

	private String checkCodeID;

	public String getCheckCodeID()
	{
		return checkCodeID;
	}

	public void setCheckCodeID(String checkCodeID)
	{
		this.checkCodeID = checkCodeID;
	}
}
