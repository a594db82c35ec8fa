/*
 * Shows the web page passed in the "URI" extra in a WebView, with a title bar that carries share
 * info, back, forward, refresh and stop buttons, and a progress bar. onCreate must run setShare
 * before setwebview, because setShare decides isnewdetail and that flag controls page scaling and
 * progress bar behaviour. currentUrl follows the link the user last opened and is what refresh
 * reloads. When the start URL is the activity list page, the title back button returns to that
 * list from any other page instead of closing the screen.
 */
package com.weltemex.citizencard.ui.publicActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.activity.BaseActivity2;
import com.weltemex.citizencard.ui.myview.NewProductTopTitle;
import com.weltemex.citizencard.ui.myview.ShareSelectDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

@SuppressLint("SetJavaScriptEnabled")
public class WebDetails extends BaseActivity2 {
    /**
     * 是否为新品详情页
     */
    private boolean isnewdetail;

    private float movtionx;

    private float x;


    /**
     * URL fragment marking the activity list page; a start URL containing it turns on backmode.
     */
    private final String listurl = "qryAllActivityWapForApp.action";
    /**
     * Set once from the start URL, and never reset in this class.
     */
    private boolean backmode = false;


    /**
     * 前一页，后一页,停止刷新/刷新，按钮
     **/
    ImageButton backBtn, forwardBtn, refreshBtn, stopBtn;

    /**
     * 当前显示的URL
     */
    String currentUrl;

    /**
     * 显示网页的标题
     */
    TextView TowebText;

    /**
     * 组件
     */
    WebView webview;

    /**
     * 进度条
     */
    ProgressBar progressBar;


    /**
     * Title bar holding the back button and the share info.
     */
    NewProductTopTitle shareTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weltemex_web_for_details);
        //为页邥添加组件
        TowebText = (TextView) findViewById(R.id.Toweb_text);
        shareTitle = (NewProductTopTitle) findViewById(R.id.share_title);
        webview = (WebView) findViewById(R.id.Toweb);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        backBtn = (ImageButton) findViewById(R.id.webview_back);
        backBtn.setOnClickListener(this);

        forwardBtn = (ImageButton) findViewById(R.id.webview_forward);
        forwardBtn.setOnClickListener(this);
        refreshBtn = (ImageButton) findViewById(R.id.webview_refresh);
        refreshBtn.setOnClickListener(this);
        stopBtn = (ImageButton) findViewById(R.id.webview_stop);
        stopBtn.setOnClickListener(this);

        // The back button sits inside the title view, so it is looked up through shareTitle.
        ImageView back_btn = (ImageView) shareTitle.findViewById(R.id.back_btn);

        back_btn.setOnClickListener(this);

        // 设置progressBar最大值
        progressBar.setMax(100);

        // Must run before setwebview, which reads the isnewdetail flag set here.
        setShare();

        // 设置Webview并加载URL
        setwebview();
    }

    private void setShare() {

        shareTitle.setTitle(getIntent().getStringExtra("title"));


        isnewdetail = false;
        // Only an exact title match marks the product detail page.
        if (getIntent().getStringExtra("title").equals("新品详情")) {
            isnewdetail = isnewdetail ^ true;
        }

        ShareInfo shareInfo = getIntent().getParcelableExtra("share");

        shareTitle.setShareText(shareInfo);
    }


    /**
     * 设置WebView属性
     */

    @SuppressWarnings("deprecation")
    private void setwebview() {

        WebSettings webSettings = webview.getSettings();


        webSettings.setSupportZoom(true);        //支持网页放大缩小手势操作
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);


        // Detail pages render at fixed 100% scale; other pages use a wide viewport so they fit the
        // screen.
        if (isnewdetail) {
            // 新品详情按原始比例显示
            webview.setInitialScale(100);
        } else {

            // 让页面自适应的设置
            webSettings.setUseWideViewPort(true);

        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/com.weltemex.html5webview/databases/");
        webSettings.setDomStorageEnabled(true);
        // 不保存密码
        webSettings.setSavePassword(false);
        webview.requestFocus();
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Removes these named JavaScript interfaces, which some system WebViews add by themselves,
        // so scripts on the loaded page cannot call them.
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        // load 展示URL的网页
        webview.loadUrl(getIntent().getStringExtra("URI"));
        // currentUrl starts as the start URL. Later only link clicks update it; history back and
        // forward do not.
        currentUrl = getIntent().getStringExtra("URI");

        if (currentUrl.contains(listurl)) {
            backmode = true;
        }


        webview.setWebViewClient(new WebViewClient() {
            /**
             * 控制网页在WebView中打开，如果不设置此方法，网页会重新请求系统浏览器打开
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
                // Opens the link in this WebView and records it, so refresh and the title back
                // button act on the page actually shown.
                view.loadUrl(url);
                currentUrl = url;
                return true;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // On detail pages the bar is only hidden when progress is 0 and is never shown or
                // advanced.
                if (isnewdetail) {
                    //此处阻止js 程序的进度条效果。
                    if (newProgress == 0) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    // Other pages show the bar, update it, and hide it again at 100.
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);                            //设置进度值
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {       //获取加载网页的标题
                super.onReceivedTitle(view, title);
            }

        });

    }

    @Override
    public void onClick(View view) {


        if (view.getId() == R.id.back_btn) {
            // Example: the start URL is the list; the user opens a detail link, so currentUrl no
            // longer has listurl and the start URL is reloaded. A second press on the list
            // finishes the screen.
            if (!currentUrl.contains(listurl) && backmode) {
                currentUrl = getIntent().getStringExtra("URI");
                webview.loadUrl(currentUrl);
            } else {
                finish();
                activityAnimationClose();
            }

        } else if (view.getId() == R.id.webview_back) {
            if (webview.canGoBack()) {
                webview.goBack();                                            //goBack()表示返回webView的上一页面
            }
        } else if (view.getId() == R.id.webview_forward) {
            if (webview.canGoForward()) {
                webview.goForward();                                    //goForward()表示前进webView的下一页面
            }
        } else if (view.getId() == R.id.webview_refresh) {
            // Swaps refresh for stop while loading; the stop branch swaps them back.
            refreshBtn.setVisibility(View.GONE);//使组件不可见
            stopBtn.setVisibility(View.VISIBLE);//使组件可见
            refresh();                                                        //刷新当前页面
        } else if (view.getId() == R.id.webview_stop) {
            refreshBtn.setVisibility(View.VISIBLE);
            stopBtn.setVisibility(View.GONE);
            stop();                                                            //暂停加载指定URL
        }
    }

    /**
     * 刷新按钮，加载指定的URL
     */
    private void refresh() {
        // clearCache(true) also deletes cached files on disk, so the reload fetches currentUrl
        // fresh.
        webview.clearCache(true);
        webview.loadUrl(currentUrl);
    }

    /**
     * 停止按钮，暂停加载指定的URL
     */
    private void stop() {
        webview.stopLoading();
    }

    /**
     * 退出函数
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebView webview = (WebView) findViewById(R.id.Toweb);
        // The back key walks the page history first; only when there is none left does the default
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();                                            //goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**使用SSO授权必须添加如下代码 */
        if (ShareSelectDialog.mController != null) {
            UMSsoHandler ssoHandler = ShareSelectDialog.mController.getConfig().getSsoHandler(resultCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();


        // Umeng page statistics are started here and ended in onPause.
        MobclickAgent.onPageStart("WebDetails"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebDetails");
        MobclickAgent.onPause(this);
    }
}
