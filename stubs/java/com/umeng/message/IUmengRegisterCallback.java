// Stand-in for Umeng push (com.umeng.message), not served by any registry here. Written from its caller,
// ObrinorCitizenCardApplication.initUmeng.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
