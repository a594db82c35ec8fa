package com.obrinor.sdk.entity;

/**
 * 列表/宫格里的一项：标题、图标资源和点击后打开的界面。
 * YTMineAdapter 把图标值 0 当分隔行、-2 当退出行、-3 当网络图标行（图片地址在 image）。
 */
public class YTItem {

	private String title;
	private int icon;
	private Class<?> cla;
	private String image;

	public YTItem(String title, int icon, Class<?> cla) {
		this.title = title;
		this.icon = icon;
		this.cla = cla;
	}

	/** 网络图标行（图标值 -3）：图标从 image 地址加载。 */
	public YTItem(String title, int icon, Class<?> cla, String image) {
		this(title, icon, cla);
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * 原始类型：调用方直接交给只收 Activity 类的 startActivity；分隔行的 Object.class 不会被打开。
	 */
	@SuppressWarnings("rawtypes")
	public Class getCla() {
		return cla;
	}

	public String getImage() {
		return image;
	}
}
