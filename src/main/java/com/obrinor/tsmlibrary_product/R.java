package com.obrinor.tsmlibrary_product;

/**
 * product库的R文件
 * 
 */
public final class R {
	/**
	 * @Description: 字符串
	 * 
	 */
	public static final class string {
		/**
		 * 应用名称
		 */
		public static final int app_name = 0x7f090043;
	}
}
