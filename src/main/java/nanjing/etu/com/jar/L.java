/*
 * Debug logging gate: every call reaches Android Log only while debug is true, and the
 * one-argument forms use a fixed tag.
 */
package nanjing.etu.com.jar;

import android.util.Log;

public class L {
	private static boolean debug = true;

	public static void e(String info) {
		if (debug) {
			Log.e("OkHttp", info);
		}
	}
	public static void e(String tag,String info) {
		if (debug) {
			Log.e(tag, info);
		}
	}
	
	public static void i(String info) {
		if (debug) {
			Log.i("OkHttp", info);
		}
	}
	
	public static void i(String tag,String info) {
		if (debug) {
			Log.i(tag, info);
		}
	}
}
