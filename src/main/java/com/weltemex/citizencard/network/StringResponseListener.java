/*
 * Handles a successful Volley response for the string requests. It reads the bytes as UTF-8,
 * decrypts them with CryptoUtil's shared key and iv, and passes the plain text to the
 * StringCallback. A decryption failure is reported through requestError instead, and the loading
 * dialog is dismissed in either case.
 */
package com.weltemex.citizencard.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltemex.citizencard.util.CryptoUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;
import com.weltemex.citizencard.ui.fragment.LoadingFragment;

import java.io.UnsupportedEncodingException;

/**
 * 解密返回数据并以字符串回调的监听器
 */
class StringResponseListener implements Response.Listener<byte[]> {
    private final Object tag;
    private final StringCallback callback;
    private final boolean showDialog;
    private final LoadingFragment loadingFragment;

    StringResponseListener(Object tag, StringCallback callback, boolean showDialog, LoadingFragment loadingFragment) {
        this.tag = tag;
        this.callback = callback;
        this.showDialog = showDialog;
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void onResponse(byte[] response) {
        String data = null;
        try {
            data = new String(response, "UTF-8");
            data = CryptoUtil.decrypt(data, CryptoUtil.key,
                    CryptoUtil.iv);
            Logger.info("Response.Listener", "tag>" + tag + ">data-->" + data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // Any decryption failure becomes a VolleyError, so callers handle it like a network
            // error. data is cleared so that requestSuccess is skipped.
            callback.requestError(tag, new VolleyError(e));
            data = null;
        }
        if (data != null) {
            callback.requestSuccess(tag, data);
        }
        // Runs after both success and failure, so a shown dialog always closes.
        if (showDialog && loadingFragment.getShowsDialog()) {
            loadingFragment.dismiss();
        }
    }
}
