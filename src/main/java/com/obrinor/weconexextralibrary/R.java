package com.obrinor.weconexextralibrary;

public final class R {

	private R() {
	}

	public static final class string {

		public static final int app_name = 0x7f0e0031;

		private string() {
		}
	}
}
