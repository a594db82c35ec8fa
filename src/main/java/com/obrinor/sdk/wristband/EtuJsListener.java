/*
 * Singleton bridge for a JS API that logs module calls coming from JavaScript and hands back the
 * app location string last stored through setLatLng.
 */
package com.obrinor.sdk.wristband;

import android.content.Context;

import com.norrerix.zhihui.jsapi.JsApiCallback;
import com.obrinor.sdk.utils.YTLogUtil;

public class EtuJsListener implements JsApiCallback{
	Context mContext;
	private String strLatLng;
	private static EtuJsListener mInstance;
	private EtuJsListener(Context context){
		this.mContext=context;
	}
	
	/**
	 * Only the first call's context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static EtuJsListener getInstance(Context context){
		if(null==mInstance){
			mInstance=new EtuJsListener(context);
		}
		return mInstance;
	}
	
	public void setLatLng(String latLng){
		YTLogUtil.Log.i("etu listener", "set location:"+latLng);
		strLatLng=latLng;
	}

	@Override
	public void toModule(String module, String data) {
		YTLogUtil.Log.i("js click", "module:"+module+", data:"+data);
	}

	@Override
	public String getAppLocation() {
		YTLogUtil.Log.i("etu listener", "get location:"+strLatLng);
		// Returns null until setLatLng has been called at least once.
		return strLatLng;
	}

}
