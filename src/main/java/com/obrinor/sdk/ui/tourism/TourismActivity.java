/*
 * Hosts a web page in a WebView, loading a start URL that carries a signed copy of the signed-in
 * user's details, and lets the page ask for a photo upload. initActivity reads the title, url,
 * zoomControls and titleSize extras, then runs setUpViews, setListenner and setUpDatas in that
 * order, so the JavaScript interface and WebViewClient exist before the first load. When the page
 * asks for the camera, a permission check runs and then the CouponHeadImageWrapper picker opens.
 * The wrapper's upload result comes back through setH5UploadImgUrl, which calls a function in the
 * page.
 */
package com.obrinor.sdk.ui.tourism;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.JavaScriptMethod;
import com.obrinor.sdk.utils.PermissionsChecker;

import org.json.JSONObject;

public class TourismActivity extends YTBaseTitleActivity {
    protected WebView webviewTourism;
    private String title;
    private String url;
    private boolean zoomControls;
    /**
     * -1 means there was no titleSize extra, and setUpDatas only applies sizes above zero.
     */
    private int titleSize = -1;
    private CouponHeadImageWrapper mCouponHeadImageWrapper;
    private PermissionsChecker checker;
    private static String TAG = "TourismActivity";

    @Override
    protected void initActivity(Bundle savedInstanceState) {

        // 重置 VmPolicy，允许以 file:// URI 共享文件
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        setContentView(R.layout.activity_tourism);
        // A missing or empty title extra falls back to a fixed default text.
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "无标题";
        }
        url = getIntent().getStringExtra("url");
        zoomControls = getIntent().getBooleanExtra("zoomControls", false);
        titleSize = getIntent().getIntExtra("titleSize", -1);
        setUpViews();
        setListenner();
        setUpDatas();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        yt_back_close.setVisibility(View.VISIBLE);
        checker = new PermissionsChecker(this);
        // The wrapper is built with this activity as its host, so its uploads report back through
        // setH5UploadImgUrl.
        mCouponHeadImageWrapper = new CouponHeadImageWrapper(this, "1") {
            @Override
            protected void setImageUrl(String logo, Bitmap bitmap) {
                super.setImageUrl(logo, bitmap);
            }
        };
        webviewTourism = (WebView) findViewById(R.id.webview_tourism);
        WebSettings settings = webviewTourism.getSettings();
        //开启webview的javascript支持
        settings.setJavaScriptEnabled(true);
        //关闭缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        // Pages are always fetched from the network rather than from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);

        //禁止 file URL 访问其他文件或来源
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);


        //载入的页面自适应手机屏幕
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content mode needs API 21, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 允许无需用户手势播放媒体
        settings.setMediaPlaybackRequiresUserGesture(false);

        yt_back_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 设置点击系统的返回按键后，判断如果WebView可以返回的是否，如果当前链接和最开始的链接相等，
     * 则直接关闭掉该Activity。
     * 如果不相等，重新加载上一个URL。
     */
    @Override
    public void onBackPressed() {
        if (webviewTourism.canGoBack()) {
            // Here url is the signed URL set in setUpDatas, so Back closes the screen once the
            // WebView is on that start page and otherwise steps back through its history.
            if (webviewTourism.getUrl().equals(url)) {
                super.onBackPressed();
            } else {
                webviewTourism.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setUpDatas() {
        if (titleSize > 0) {
            mTitle.setTextSize(titleSize);
        }
        mTitle.setText(title);
        // getTourismUrl returns an empty string when the url extra or any of the user fields is
        // missing.
        url = TourismUserInfoHelper.getTourismUrl(url, this);
        webviewTourism.loadUrl(url);
    }

    @Override
    protected void setListenner() {
        JavaScriptMethod jsMethod = new JavaScriptMethod(TourismActivity.this, refreshCallback, callback);
        // The page reaches JavaScriptMethod under the name jsInterface, and registering it before
        // loadUrl in setUpDatas makes it available on the first page.
        webviewTourism.addJavascriptInterface(jsMethod, "jsInterface");
        webviewTourism.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果待加载的 url 使用http协议 或者 https 协议, 我们就用当前 WebView 来加载, 否则就用第三方浏览器来处理.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else if (url.startsWith("javascript:")) {
                    view.loadUrl(url);
                } else {
                    // Other schemes, such as tel:, go to whatever app handles ACTION_VIEW; if no
                    // app does, the exception is swallowed and the click does nothing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        // no browser to open.. do nothing
                    }

                }
                // Returning true for every URL keeps the WebView from navigating on its own,
                // because this handler has already loaded the URL or handed it off.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Any certificate error cancels the load instead of letting it proceed.
                sslErrorHandler.cancel();
            }
        });
    }



    /**
     * 支付成功后刷新页面
     */
    private JavaScriptMethod.PaySuccessRefreshCallback refreshCallback = new JavaScriptMethod.PaySuccessRefreshCallback() {
        @Override
        public void refreshWebView(String url) {
            webviewTourism.loadUrl(url);
        }
    };

    /**
     * 请求相机
     */
    private JavaScriptMethod.OpenCameraCallback callback = new JavaScriptMethod.OpenCameraCallback() {
        @Override
        public void openHeadCameraDialog(String url) {
            // Permission requests and the picker dialog are UI work, so they are posted to the UI
            // thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If any of the three permissions is missing, all three are requested, and the
                    // picker opens later from onRequestPermissionsResult.
                    if (checker.lacksPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.CAMERA")) {
                        checker.requestPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.CAMERA");
                    } else {
                        showGetPhotoDialog();
                    }
                }
            });
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //判断权限后再访问相机
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionsChecker.PERMISSION_REQUEST_CODE:// 调用系统相机申请拍照权限回调
                // The picker opens only when every requested permission was granted; a denial
                // leaves the page without a reply.
                if (checker.hasAllPermissionsGranted(grantResults)) {
                    showGetPhotoDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showGetPhotoDialog() {
        mCouponHeadImageWrapper.showSelectTypeDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the wrapper ignores codes other than its own.
        mCouponHeadImageWrapper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将上传成功的图片路径回传给H5页面
     */
    public void setH5UploadImgUrl(String urlSource) {
        // The upload response is split on &, and its second part is sent to the page; for example,
        // ok&img/1.jpg becomes callBackImgUrl("img/1.jpg"). A response with fewer than two parts
        // sends nothing.
        String[] parts = urlSource.split("&");
        if (parts.length < 2) {
            return;
        }
        // JSONObject.quote turns the value into a quoted, escaped string literal, so quotes inside
        // it cannot break the call.
        String callBack = "callBackImgUrl("+JSONObject.quote(parts[1])+")";
        // The page function's return value is ignored.
        webviewTourism.evaluateJavascript(callBack, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }


    public void close() {
        context.finish();
    }
}
