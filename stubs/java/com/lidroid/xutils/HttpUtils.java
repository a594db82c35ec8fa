// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry here: HttpUtils.send makes the
// real HTTP request with java.net.HttpURLConnection on a background thread and calls the RequestCallBack
// back on the main thread. Written from the app's callers (about 85 files send their server calls here).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });

    private int connectTimeout;
    private int soTimeout;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /** connTimeout in milliseconds, for connecting and for reading. */
    public HttpUtils(int connTimeout) {
        this.connectTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    /** Read timeout in milliseconds. */
    public HttpUtils configSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
        return this;
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<T> info = execute(method, url, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack == null) {
                                return;
                            }
                            if (info.statusCode < 300) {
                                callBack.onSuccess(info);
                            } else {
                                String msg = String.valueOf(info.result);
                                callBack.onFailure(new HttpException(info.statusCode, msg), msg);
                            }
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFailure(new HttpException(e), e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> ResponseInfo<T> execute(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException {
        String form = params == null ? "" : formEncode(params.getBodyParams());
        String fullUrl = url;
        if (method == HttpRequest.HttpMethod.GET && form.length() > 0) {
            fullUrl += (url.indexOf('?') < 0 ? "?" : "&") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(soTimeout);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                byte[] body = form.getBytes("UTF-8");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            int status = conn.getResponseCode();
            List<Header> headers = new ArrayList<Header>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() == null) {
                    continue; // the status line
                }
                for (String value : e.getValue()) {
                    headers.add(new BasicHeader(e.getKey(), value));
                }
            }
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = "";
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                in.close();
                String charset = "UTF-8";
                String type = conn.getContentType();
                if (type != null) {
                    Matcher m = CHARSET.matcher(type);
                    if (m.find()) {
                        charset = m.group(1).replace("\"", "");
                    }
                }
                text = new String(buf.toByteArray(), charset);
            }
            return new ResponseInfo<T>(status, headers, (T) text);
        } finally {
            conn.disconnect();
        }
    }

    private static String formEncode(List<NameValuePair> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
            if (pair.getValue() != null) {
                sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
