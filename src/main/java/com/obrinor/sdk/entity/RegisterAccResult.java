/*
 * A Serializable wrapper around a list of member accounts; MemberListBean must be Serializable too
 * for the whole object to pass as an extra.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 按姓名和证件号查到的会员账号（80028 的 result），多于一个时作为 extra "RegisterAccResult" 交给选择页。
 */
public class RegisterAccResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the key is absent from the response.
	 */
	private List<MemberListBean> memberList;

	public List<MemberListBean> getMemberList() {
		return memberList;
	}

	/**
	 * 一个会员账号。
	 */
	public static class MemberListBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String loginName;
		private String memberCode;
		private String mobile;

		public String getLoginName() {
			return loginName;
		}

		public String getMemberCode() {
			return memberCode;
		}

		public String getMobile() {
			return mobile;
		}
	}
}
