// Stand-in for Umeng push (com.umeng.message), not served by any registry here. PushAgent.enable/disable take
// it; the app's missing com.obrinor.sdk.utils.umeng.UmengControl.getInstance() is to return one. Its members
// follow IUmengRegisterCallback's shape.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
