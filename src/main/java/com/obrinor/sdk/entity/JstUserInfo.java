/*
 * Wraps one MemberResult in the field data, stored and returned by reference, and null until
 * setData runs.
 */
package com.obrinor.sdk.entity;

import com.obrinor.jsykt.justgo.lib.entity.result.MemberResult;

import java.io.Serializable;

public class JstUserInfo implements Serializable {

	private static final long serialVersionUID = 2107580473691537664L;
	private MemberResult data;
	
	public MemberResult getData() {
		return data;
	}
	public void setData(MemberResult data) {
		this.data = data;
	}
	
}
