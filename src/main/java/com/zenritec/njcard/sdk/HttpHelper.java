package com.zenritec.njcard.sdk;

import android.os.Handler;

import com.zenritec.njcard.sdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 卡业务服务器请求
 * <p>
 * doRequest posts the reader's request JSON (a ReqInfo built by AppJsonUtil) to Config.serverUrl on a
 * background thread and hands the answer to the Handler given to the constructor, as the reader's
 * handlers read it: msg.what 100 (NET_OK) with the reply JSON in msg.obj; 101 (NET_ERROR) when the
 * server cannot be reached or the exchange breaks off; 102 (OTHER_ERROR) for an HTTP status other
 * than 200 or an empty reply. msg.obj is always a String, because the handlers cast it.
 */
public class HttpHelper {

    private static final String TAG = "HttpHelper";

    public static final int NET_OK = 100;
    public static final int NET_ERROR = 101;
    public static final int OTHER_ERROR = 102;

    private static final int TIMEOUT = 30000;

    private final Handler handler;

    public HttpHelper(Handler handler) {
        this.handler = handler;
    }

    public void doRequest(final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int what;
                String obj;
                HttpURLConnection connection = null;
                try {
                    LogUtil.d(TAG, "request " + Config.serverUrl + " : " + json);
                    connection = (HttpURLConnection) new URL(Config.serverUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(json.getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        what = OTHER_ERROR;
                        obj = "HTTP " + code;
                    } else {
                        obj = read(connection.getInputStream());
                        what = obj.length() == 0 ? OTHER_ERROR : NET_OK;
                    }
                } catch (IOException e) {
                    what = NET_ERROR;
                    obj = String.valueOf(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                LogUtil.d(TAG, "response " + what + " : " + obj);
                handler.sendMessage(handler.obtainMessage(what, obj));
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
