/*
 * Decides where URLs loaded in the app's web views go: the app's own pages load in place, and
 * anything else is handed to an external app that can open it. Any certificate error cancels the
 * load.
 */
package com.norrerix.zhihui.webclient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norrerix.zhihui.bridge.JsApiFactory;

public class AppWebViewClient extends WebViewClient {
    Context context;

    public AppWebViewClient(Context context){
        this.context = context;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load the URL itself.
        if(JsApiFactory.isAppPage(url)){
            return false;
        }
        //自定义scheme, 以及应用以外的网页(不带原生接口, 交给浏览器)
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no app matches, such as an unknown custom scheme, the toast is posted to the view
        // and the link is still consumed.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // 没有可以处理该链接的应用，提示未安装
            view.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // NEW_TASK lets startActivity work even when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
