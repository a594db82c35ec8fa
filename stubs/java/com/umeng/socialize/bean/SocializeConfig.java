// Stand-in for Umeng social's configuration (com.umeng.socialize.bean.SocializeConfig), not served by any
// registry here. Reached from weltemex WebDetails through ShareSelectDialog.mController.getConfig(). No platform
// sign-in is set up, so there is no handler for any request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
