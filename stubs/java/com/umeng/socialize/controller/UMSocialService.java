// Stand-in for Umeng social's service (com.umeng.socialize.controller.UMSocialService), not served by any registry
// here. The type of the missing weltemex ShareSelectDialog.mController, which WebDetails reads; only getConfig()
// is called. Make one with the no-arg constructor.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }
}
