// Stand-in for Umeng social's single-sign-on handler (com.umeng.socialize.sso.UMSsoHandler), not served by any
// registry here. Written from its caller weltemex WebDetails.onActivityResult. No platform app signs in here.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    /** Hands an activity result back to the platform's sign-in; nothing is pending here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
