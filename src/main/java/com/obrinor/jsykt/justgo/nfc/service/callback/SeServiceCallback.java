/*
 * Forwards the SEService passed to notifyServiceConnected on to onSeServiceReady, which subclasses
 * implement.
 */
package com.obrinor.jsykt.justgo.nfc.service.callback;

import org.simalliance.openmobileapi.SEService;

/**
 * @desc:SEService连接回调
 */
public abstract class SeServiceCallback implements SEService.CallBack {

	public void notifyServiceConnected(SEService seService) {
		onSeServiceReady(seService);
	}

	public abstract void onSeServiceReady(SEService seService);
}
