/*
 * Holds two static callbacks so that one module can register a listener and another can reach it
 * later. Each setter replaces the stored reference, and each getter returns it, or null until it
 * is set.
 */
package com.obrinor.sdk.pref;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 全局context，用于一些特定场景实现跨模块的数据或者动作的指定<br/>
 */
public class ObrinorContext {
	
	/**
	 * 打开消息页面
	 */
	private static InformationAdapter informationAdapter;
	
	/**
	 * 切换首页页面
	 */
	private static FragmentChangeListener changeListener;
	
	/**
	 * Returns null until setChangeListener has been called, so callers must check before use.
	 */
	public static FragmentChangeListener getChangeListener() {
		return changeListener;
	}

	public static void setChangeListener(FragmentChangeListener listener) {
		changeListener = listener;
	}
	
	/**
	 *更改首页页面的监听对象
	 */
	public interface FragmentChangeListener{
		public void setCurrentItem(int position);
		public List<Fragment> getFragments();
	}
	
	/**
	 * 打开Information页面
	 */
	public interface InformationAdapter {
		public void openInfo(int currentItem);
	}
	
	/**
	 * 获取InformationAdapter
	 */
	public static InformationAdapter getInformationAdapter() {
		return informationAdapter;
	}
	/**
	 * 设置InformationAdapter
	 */
	public static void setInformationAdapter(InformationAdapter adapter) {
		// A later call replaces the earlier adapter; passing null clears it.
		informationAdapter = adapter;
	}

	
}
