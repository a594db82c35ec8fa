package com.obrinor.sdk.widget.pulltorefresh.pullableview;

/**
 * 下拉刷新控件所需要提供的接口
 * 
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉，如果不需要下拉功能可以直接return false 
	 * @return 
	 * true如果控件需要顶部时才需要下拉（如ScrollView直到头部数据全部显示后才需要监听下拉事件），否则返回false
	 */
	boolean canPullDown();

	/**
	 * 判断是否可以上拉，如果不需要上拉功能可以直接return false
	 * @return true如果控件底部自动加载前需要判断canPullUp（如ScrollView判断直到底部才需要进行数据加载），否则返回false
	 */
	boolean canPullUp();
}
