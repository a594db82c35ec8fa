/*
 * Volley listener that decodes a byte response as UTF-8, decrypts it with CryptoUtil's shared key
 * and iv, and hands the plain string to callback.requestSuccess. Unlike the JSON variant, a
 * decryption or other failure is reported through requestError wrapped in a VolleyError. An
 * unsupported encoding leaves data null, so neither callback is called.
 */
package com.weltemex.citizencard.weather;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrinor.weconexbaselibrary.utils.Logger;
import com.weltemex.citizencard.util.CryptoUtil;
import com.weltemex.citizencard.network.StringCallback;
import com.weltemex.citizencard.ui.fragment.LoadingFragment;

import java.io.UnsupportedEncodingException;

/*package*/ class StringResponseListener implements Response.Listener<byte[]> {
	
	private final StringCallback callback;
	private final Object tag;
	private final boolean closeDialog;
	private final LoadingFragment loadingFragment;
	
	/*package*/ StringResponseListener(Object tag, StringCallback callback, boolean closeDialog, LoadingFragment loadingFragment) {
		this.tag = tag;
		this.callback = callback;
		this.closeDialog = closeDialog;
		this.loadingFragment = loadingFragment;
	}
	
	@Override
	public void onResponse(byte[] response) {
		
		parseResponse(response);
	}
	
	public void parseResponse(byte[] value) {
		String data = null;
		
		try {
			data = new String(value, "UTF-8");
			
			data = CryptoUtil.decrypt(data, CryptoUtil.key,
					CryptoUtil.iv);
			
			Logger.info("Response.Listener", "tag>" + tag + ">data-->" + data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			callback.requestError(tag, new VolleyError(e));
			// Clearing data here guarantees requestSuccess is not called after requestError for
			// the same response.
			data = null;
		}
		
		// Also skips success when decrypt itself returned null.
		if (data != null) {
			callback.requestSuccess(tag, data);
		}
		
		// loadingFragment may be null only when closeDialog is false.
		if (closeDialog && loadingFragment.getShowsDialog()) {
			loadingFragment.dismiss();
		}
	}
}
