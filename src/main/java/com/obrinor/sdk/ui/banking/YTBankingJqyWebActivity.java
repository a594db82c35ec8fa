/*
 * Shows one of four web pages in a WebView, chosen by an int "type" extra, and takes the page
 * title and URL from YTBankingWebUrl. A missing extra falls back to PROBLEM. Links tapped inside
 * the page load in the same WebView.
 */
package com.obrinor.sdk.ui.banking;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTBankingWebUrl;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 平台相关网页 
 */
public class YTBankingJqyWebActivity extends YTBaseTitleActivity
{
    /**
     * These codes are passed as the "type" extra, and each must match a case in setUpDatas to get
     * a title and URL.
     */
    public static final int PROBLEM = 1;
    public static final int ABOUT = 2;
    public static final int LAW = 3;
    public static final int VEACN = 4;

    private WebView webview;
    private int showType = PROBLEM;

    @Override
    protected void initActivity(Bundle savedInstanceState)
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(YTFindIdUtils.findLayoutByName(this, "yingtong_activity_jqy_web"));
        // showType is read before setUpDatas runs, because setUpDatas switches on it.
        showType = getIntent().getIntExtra("type", PROBLEM);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews()
    {
        super.setUpViews();
        webview = (WebView) findViewById(YTFindIdUtils.findWidgetById(this, "webview"));

        // This stops the WebView from offering to store passwords entered in page forms.
        webview.getSettings().setSavePassword(false);

        // 移除系统默认注入的 JS 接口，防止 addJavascriptInterface 远程代码执行漏洞
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    protected void setUpDatas()
    {
        // An unknown code such as 7 falls to default, so url keeps this initial value and this
        // method leaves the title unset.
        String url = "";
        switch (showType)
        {
        case PROBLEM:
            mTitle.setText("常见问题");
            url = YTBankingWebUrl.PROBLEM.getUrl();
            break;
        case ABOUT:
            mTitle.setText("关于我们");
            url = YTBankingWebUrl.ABOUT.getUrl();
            break;
        case VEACN:
            mTitle.setText("伽乾益");
            url = YTBankingWebUrl.VEACN.getUrl();
            break;
        case LAW:
            mTitle.setText("法律声明");
            url = YTBankingWebUrl.LAW.getUrl();
            break;

        default:
            break;
        }

        webview.loadUrl(url);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setListenner()
    {

        // Overriding the client keeps tapped links inside this WebView instead of handing them to
        // an outside browser; returning true says the load was already started here.
        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }

        });
        // Focus is moved to the WebView so it gets key input on this screen.
        webview.requestFocus();
    }

}
