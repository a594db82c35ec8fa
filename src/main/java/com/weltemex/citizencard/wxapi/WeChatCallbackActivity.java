package com.weltemex.citizencard.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信Activity
 */
public class WeChatCallbackActivity extends WXCallbackActivity {

}
