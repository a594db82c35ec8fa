package com.obrinor.sdk.ui;

/**
 * 卡片在线办理（办卡、优惠功能开通、进度查询、补卡等网页）。与 WebViewActivity 收同样的 extras
 * "title"、"url"，页面就是它。
 */
public class BCardOnlineApplyActivity extends WebViewActivity {
}
