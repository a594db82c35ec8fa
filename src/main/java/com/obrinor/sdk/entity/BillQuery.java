/*
 * A read-only pair of a name and a drawable name, filled only by deserialization, so either may be
 * null.
 */
package com.obrinor.sdk.entity;

/**
 * 账单查询宫格的一项：名称和图标 drawable 的名字（运行时按名字查找）。
 */
public class BillQuery {

	private String name;
	private String drawableId;

	public String getName() {
		return name;
	}

	public String getDrawableId() {
		return drawableId;
	}
}
