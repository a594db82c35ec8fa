/*
 * Share-event listener whose start and completion callbacks both do nothing, ignoring the status
 * and entity.
 */
package com.weltemex.citizencard.ui.myview;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SocializeClientListener {

	public void onStart() {
	}

	public void onComplete(int status, SocializeEntity entity) {
	}
}
