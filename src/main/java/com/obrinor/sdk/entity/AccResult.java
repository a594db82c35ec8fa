/*
 * Holds a query's account list as a Serializable value object; AccListsBean adds a local selected
 * flag on top of the server fields. Field names are the JSON keys, so renaming one stops it
 * matching both fresh responses and JSON saved earlier.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 账户查询（80020）的 result：会员名下的各个账户。Gson 按字段名读写，YTUserInfoPref 也把它存成 JSON。
 */
public class AccResult implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the key is absent from the JSON.
	 */
	private List<AccListsBean> accLists;

	public List<AccListsBean> getAccLists() {
		return accLists;
	}

	/**
	 * 一个账户。accType "8001" 是智汇账户，8002/8003 是卡账户；余额都是字符串，由调用方解析。
	 * 作为 extra "accBean" 传递。selected 只记列表里的勾选状态。
	 */
	public static class AccListsBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String accId;
		private String accType;
		private String accTypeName;
		private String subAccBalance;
		private String accBalance;
		private String aliasCode;
		/**
		 * Not a server value; it defaults to false until setSelected is called.
		 */
		private boolean selected;

		public String getAccId() {
			return accId;
		}

		public String getAccType() {
			return accType;
		}

		public String getAccTypeName() {
			return accTypeName;
		}

		public String getSubAccBalance() {
			return subAccBalance;
		}

		public String getAccBalance() {
			return accBalance;
		}

		public String getAliasCode() {
			return aliasCode;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
