// Stand-in for Umeng social's listeners (com.umeng.socialize.controller.listener.SocializeListeners), not served
// by any registry here. Written from weltemex ShareListener.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SocializeClientListener {
        void onStart();

        void onComplete(int status, SocializeEntity entity);
    }
}
