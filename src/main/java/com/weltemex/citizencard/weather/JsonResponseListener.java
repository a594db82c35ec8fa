/*
 * Volley listener for raw byte responses. It decodes the body as UTF-8, decrypts it with
 * CryptoUtil's shared key and iv, logs it, maps the JSON to resultClass and passes the object to
 * callback.requestSuccess with the request tag. Every failure, including an exception thrown
 * inside the callback, is caught and only logged, so the callback then receives neither success
 * nor error. The loading dialog is dismissed afterwards whether or not parsing succeeded.
 */
package com.weltemex.citizencard.weather;

import com.android.volley.Response;
import com.weltemex.citizencard.util.JsonUtils;
import com.weltemex.citizencard.network.TypedCallback;
import com.obrinor.weconexbaselibrary.utils.Logger;
import com.weltemex.citizencard.util.CryptoUtil;
import com.weltemex.citizencard.ui.fragment.LoadingFragment;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/*package*/ class JsonResponseListener implements Response.Listener<byte[]> {

    private final TypedCallback callback;
    /**
     * Raw Class, so the object passed to requestSuccess is untyped and the callback must cast it
     * to the type it expects.
     */
    private final Class resultClass;
    private final Object tag;
    private final boolean closeDialog;
    private final LoadingFragment loadingFragment;

    /*package*/ JsonResponseListener(Object tag, TypedCallback callback, Class resultClass, boolean closeDialog,LoadingFragment loadingFragment) {
        this.tag = tag;
        this.callback = callback;
        this.resultClass = resultClass;
        this.closeDialog = closeDialog;
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void onResponse(byte[] response) {

        parseResponse(response);
    }

    public void parseResponse(byte[] value){
        try {
            String data = new String(value, "UTF-8");

            data = CryptoUtil.decrypt(data, CryptoUtil.key, CryptoUtil.iv);

            Logger.info("Response.Listener", "tag>" + tag + ">data-->" + data);

            // JSON that does not match resultClass raises JsonSyntaxException, which is logged
            // with the tag only.
            Object result = JsonUtils.fromJson(data, resultClass);
            callback.requestSuccess(tag, result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e){
            Logger.error("Response.Listener", "tag>" + tag + "");
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        // loadingFragment must be non-null whenever closeDialog is true; when closeDialog is false
        // the short-circuit never touches it, so null is allowed.
        if (closeDialog && loadingFragment.getShowsDialog()) {
            loadingFragment.dismiss();
        }
    }
}
