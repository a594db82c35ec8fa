/*
 * An immutable grid entry, set once through the constructor, whose name, target class and
 * background are read through getters.
 */
package com.obrinor.sdk.entity;

/**
 * 金融频道宫格的一个入口：名称、打开的界面、图标和背景资源。
 */
public class BankingLaunchItem {

	private String name;
	private Class<?> cla;
	private int icon;
	private int background;

	public BankingLaunchItem(String name, Class<?> cla, int icon, int background) {
		this.name = name;
		this.cla = cla;
		this.icon = icon;
		this.background = background;
	}

	public String getName() {
		return name;
	}

	public Class<?> getCla() {
		return cla;
	}

	public int getBackground() {
		return background;
	}
}
