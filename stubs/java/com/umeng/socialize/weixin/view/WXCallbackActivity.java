// Stand-in for Umeng social's WeChat callback activity (com.umeng.socialize.weixin.view.WXCallbackActivity), not
// served by any registry here. The base class of weltemex WeChatCallbackActivity. WeChat never calls back here
// (it is not installed), so the activity has nothing to hand on and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
