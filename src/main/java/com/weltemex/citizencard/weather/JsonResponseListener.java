package com.weltemex.citizencard.weather;

import com.android.volley.Response;
import com.weltemex.citizencard.util.JsonUtils;
import com.weltemex.citizencard.util.LogUtil2;
import com.weltemex.citizencard.util.ResponseCipher;
import com.weltemex.citizencard.ui.fragment.LoadingFragment;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/*package*/ class JsonResponseListener implements Response.Listener<byte[]> {

    private final ResponseListener callback;
    private final Class resultClass;
    private final Object tag;
    private final boolean closeDialog;
    private final LoadingFragment loadingFragment;

    /*package*/ JsonResponseListener(Object tag, ResponseListener callback, Class resultClass, boolean closeDialog,LoadingFragment loadingFragment) {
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
            String regData = new String(value, "UTF-8");

            regData = ResponseCipher.decrypt(regData, ResponseCipher.key, ResponseCipher.iv);

            LogUtil2.info("Response.Listener", "tag>" + tag + ">data-->" + regData);

            Object result = JsonUtils.fromJson(regData, resultClass);
            callback.requestSuccess(tag, result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e){
            LogUtil2.error("Response.Listener", "tag>" + tag + "");
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        if (closeDialog && loadingFragment.getShowsDialog()) {
            loadingFragment.dismiss();
        }
    }
}
