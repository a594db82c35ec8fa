/*
 * A dialog that loads an image check code from a URL, lets the user type what it shows, and hands
 * the trimmed input to a listener. setKey and setOnConfirmListener must be called before the
 * dialog is first shown, because onCreate reads both: the key builds the image URL, and the
 * confirm button gets a click handler only if a listener is already set. The URL is baseURL
 * followed by the key encoded by HttpDESController with des_key, plus a timestamp query. Tapping
 * the image loads a new one, and cancel dismisses.
 */
package com.obrinor.sdk.widget;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.utils.HttpDESController;
import com.obrinor.sdk.utils.YTImageLoaderUtil;
import com.obrinor.sdk.utils.YTLogUtil;

/**
 * 图形验证码的dialog
 *
 */
public class ImageCheckCodeDialog extends Dialog {
    //标题
    private TextView yt_title;
    //验证码图片
    private ImageView iv_message;
    //验证码输入框
    private EditText et_message;
    //确认按钮
    private Button yt_confirm;
    //取消按钮
    private Button yt_cancel;

    //点击确认的监听
    private OnConfirmClickListener onConfirmListener;
    
    //图片链接
    private String baseURL = YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/pic/check/");
    //密钥
    private String des_key = "YOUR_DES_KEY";
    //用于生成验证码链接的key
    private String key;

    public ImageCheckCodeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yingtong_dialog_image_checkcode);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Touching outside does nothing; the dialog closes only through its buttons or the back
        // key.
        setCanceledOnTouchOutside(false);

        initView();

        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击验证码图片刷新验证码
                refreshCheckCode();
            }
        });

        //点击确认
        if (onConfirmListener != null) {
            yt_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open here; the listener gets the dialog so it can dismiss
                    // it or refresh the code after checking the input.
                    onConfirmListener.onConfirm(ImageCheckCodeDialog.this,
                            et_message.getText().toString().trim());
                }
            });
        }
        //点击取消
        yt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //获取验证码
        refreshCheckCode();
    }

    //初始化view
    private void initView() {
        yt_title = (TextView) findViewById(R.id.yt_title);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        et_message = (EditText) findViewById(R.id.et_message);
        yt_confirm = (Button) findViewById(R.id.yt_confirm);
        yt_cancel = (Button) findViewById(R.id.yt_cancel);
    }

    //刷新验证码
    public void refreshCheckCode() {
        // With a null or empty key the loader is handed an empty URL.
        showCheckCode(getRealImageUrl(key), iv_message);
    }

    //显示验证码图片
    private void showCheckCode(String url, ImageView imageClickView) {
        YTLogUtil.Log.i(getClass().getSimpleName(), url);
        YTImageLoaderUtil
                .getInstance()
                .getBitmapUtil(getContext())
                .display(imageClickView, url);
    }

    //设置按钮取值的监听
    public ImageCheckCodeDialog setOnConfirmListener(OnConfirmClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }
    //设置key
    public ImageCheckCodeDialog setKey(String key) {
        // The key is read only when refreshCheckCode runs, so a change after showing takes effect
        // on the next tap of the image.
        this.key = key;
        return this;
    }

    //获取图片链接
    private String getRealImageUrl(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return baseURL + getSensitiveData(key);
    }

    private String getSensitiveData(String plainText) {
        // The "?" plus current milliseconds makes each URL differ, so the image loader requests a
        // new picture instead of reusing a cached one.
        return HttpDESController.encode(plainText, des_key) + "?" + System.currentTimeMillis();
    }

    /**
     * Called from the confirm button with the dialog and the trimmed text the user typed.
     */
    public static interface OnConfirmClickListener {
        void onConfirm(ImageCheckCodeDialog dialog, String content);
    }
}
