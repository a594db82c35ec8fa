/*
 * Handles a successful Volley response for the typed requests. It reads the bytes as UTF-8,
 * decrypts them with CryptoUtil's shared key and iv, and parses the JSON into dataClass with
 * JsonUtils before calling requestSuccess. Decryption and parse failures go to requestError as a
 * VolleyError, and the loading dialog is dismissed afterwards in every case.
 */
package com.weltemex.citizencard.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weltemex.citizencard.util.JsonUtils;
import com.weltemex.citizencard.util.CryptoUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;
import com.weltemex.citizencard.ui.fragment.LoadingFragment;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * 解密返回数据并解析成实体的监听器
 */
class TypedResponseListener implements Response.Listener<byte[]> {
    private final Object tag;
    private final TypedCallback callback;
    private final Class dataClass;
    private final boolean showDialog;
    private final LoadingFragment loadingFragment;

    TypedResponseListener(Object tag, TypedCallback callback, Class dataClass, boolean showDialog, LoadingFragment loadingFragment) {
        this.tag = tag;
        this.callback = callback;
        this.dataClass = dataClass;
        this.showDialog = showDialog;
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            String strResult = new String(response, "UTF-8");
            String data = CryptoUtil.decrypt(strResult,
                    CryptoUtil.key, CryptoUtil.iv);
            Logger.info("Response.Listener", "tag>" + tag + ">data-->" + data);
            // Parsing happens inside the try, so a parse failure never reaches requestSuccess. An
            // exception thrown by the caller's requestSuccess is also caught below and reported
            // through requestError.
            callback.requestSuccess(tag, JsonUtils.fromJson(data, dataClass));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged with the tag, then reported the same way as a decryption
            // failure.
            Logger.error("Response.Listener", "tag>" + tag + "");
            e.printStackTrace();
            callback.requestError(tag, new VolleyError(e));
        } catch (Exception e) {
            e.printStackTrace();
            callback.requestError(tag, new VolleyError(e));
        }
        // Runs after success and after every caught failure, so a shown dialog closes either way.
        if (showDialog && loadingFragment.getShowsDialog()) {
            loadingFragment.dismiss();
        }
    }
}
