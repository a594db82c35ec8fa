/*
 * Full-width dialog fragment where the user enters a new six-digit payment password twice, then
 * submits it with an alias code to open an account. The alias code must be in the arguments under
 * EXTRA_ALIASCODE. onCreate reads it, onCreateDialog sizes a borderless window to the screen
 * width, and onCreateView inflates the form and wires its buttons. On confirm, the input is
 * checked in a fixed order before sendOpenAccountByCitizen posts it. On a success code, the dialog
 * records the pay state, closes, and asks CardService to reload the cards, with one progress
 * dialog covering both steps.
 */
package com.obrinor.sdk.widget;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.UserInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.service.CardService;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLoadDialogUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: SetNewDialog
 * @Description:function:设置新卡支付密码的dialog
 */
public class SetNewDialog extends DialogFragment {

    private static final String TAG = "SetNewDialog";

    /**
     * Argument key the caller must set; onCreate reads the alias code from it.
     */
    public static final String EXTRA_ALIASCODE = "EXTRA_ALIASCODE";

    private View contentView;
    private PayPassGuard pass1, pass2;
    private Button confirm;//确定按钮
    protected ImageView back;
    protected TextView mTitle;

    private Dialog progressDialog;

    private String aliasCode;

    private LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when no Bundle was set, so a Bundle must always be supplied
        // before this fragment is shown.
        Bundle arguments = getArguments();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.obrinor_dialog);
        if (arguments.containsKey(EXTRA_ALIASCODE)) {
            aliasCode = arguments.getString(EXTRA_ALIASCODE);
        } else {
            // When the key is missing, only a toast appears and aliasCode stays null.
            Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_LONG).show();
            return;
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Works because the window has no content yet; DialogFragment attaches the view from
        // onCreateView only after this method returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        Display display = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sets the width to the full display width in pixels, for example 1080 on a 1080x1920
        // screen; the height is left as the style gives it.
        layoutParams.width = width;
        // A transparent background means only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated into a new FrameLayout rather than the given container, so the layout's root
        // params are kept. Since a root is passed and attachToRoot defaults to true, inflate
        // returns that FrameLayout, and it becomes the content view.
        contentView = inflater.inflate(R.layout.dialog_set_new_layout, new FrameLayout(getActivity()));
        /*初始化布局*/
        back = (ImageView) contentView.findViewById(R.id.yt_back_button);
        mTitle = (TextView) contentView.findViewById(R.id.yt_title_text);
        pass1 = (PayPassGuard) contentView.findViewById(R.id.yt_passguardedit1);
        pass2 = (PayPassGuard) contentView.findViewById(R.id.yt_passguardedit2);
        confirm = (Button) contentView.findViewById(R.id.yt_confirm);
        this.container = (LinearLayout) contentView.findViewById(R.id.container);
        mTitle.setText("新卡支付密码");
        setListener();
        return contentView;
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ciphertexts are read before validation; the match test compares
                // ciphertexts, not the typed text.
                String aesCiphertext = pass1.getAESCiphertext();
                String aesCiphertext1 = pass2.getAESCiphertext();
                // Checks run in order and stop at the first failure: first field empty, second
                // field empty, first field not 6 long, then mismatch. The second field's length
                // needs no separate check because it must match the first.
                if (TextUtils.isEmpty(pass1.getText())) {
                    showToastLong("请填写支付密码");
                } else if (TextUtils.isEmpty(pass2.getText())) {
                    showToastLong("请填写确认支付密码");
                } else if (pass1.getLength() != 6) {
                    showToastLong("支付密码只支持6位");
                } else if (!aesCiphertext.equals(aesCiphertext1)) {
                    showToastLong("支付密码不一致");
                } else {
                    sendOpenAccountByCitizen(aesCiphertext);
                }
            }
        });
    }

    /**
     * 开通帐户请求
     */
    private void sendOpenAccountByCitizen(String pwd) {
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("aliasCode", aliasCode);
        requestMap.put("payPwd", pwd);
        // YTBaseRequest wraps the two fields with the action code "10637" into the RequestParams
        // that are posted.
        RequestParams params = YTBaseRequest.getBasicRequest("10637", requestMap,
                getActivity());

        HttpUtils client = new HttpUtils();
        // Shown before sending; both callback branches dismiss it first.
        showProgressDialog();
        client.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
                new YTRequestCallBack<String>(getActivity()) {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                YTLogUtil.Log.i("返回报文", responseInfo.result);
                // The TypeToken keeps the generic type, so Gson builds a YTBaseResult<UserInfo>
                // instead of raw maps.
                Type type = new TypeToken<YTBaseResult<UserInfo>>() {
                }.getType();
                YTBaseResult<UserInfo> result = new Gson().fromJson(responseInfo.result, type);
                // The server's description is shown whatever the response code.
                showToastLong(result.getResponseDesc());
                // Zero means success; any other code leaves the form open after the toast.
                if (result.getResponseCode() == 0) {
                    // The application context is taken before dismiss, so the card reload callback
                    // can still show a toast after the fragment is gone.
                    final Context appContext = getActivity().getApplicationContext();
                    dismiss();
                    // Records that a payment password now exists, stored as "1".
                    YTUserInfoPref.getInstance(getActivity()).putSetpayState("1");
                    //重新加载卡片数据
                    CardService cardService = CardService.getInstance();
                    // The card reload runs only when a CardService instance exists; otherwise the
                    // flow ends after dismiss.
                    if (cardService != null) {
                        // Reuses the same progress dialog to cover the card reload, and dismisses
                        // it on either result.
                        showProgressDialog();
                        cardService.start(new YTLoadCardsUtil.ImpCardsBack() {

                            @Override
                            public void onSuccess(AccResult.AccListsBean accBean) {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFail(int resultCode, String errorMsg) {
                                dismissProgressDialog();
                                Toast.makeText(appContext, errorMsg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                // A network failure only shows a toast and logs it; the form stays open so the
                // user can submit again.
                showToastLong("网络不给力，请重试");
                YTLogUtil.Log.e("网络不给力，请重试", msg);
            }
        });
    }

    /**
     * 长toast
     * @param msg
     */
    private void showToastLong(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    //=============================进度条===============================
    private void showProgressDialog() {
        try {
            // Created lazily on first use, then reused for every later request.
            if (progressDialog == null) {
                progressDialog = YTLoadDialogUtil.createLoadingDialog(getActivity());
            }
            progressDialog.show();
        } catch (Exception e) {
            // Any exception while showing the dialog is logged and ignored, so the request still
            // goes out.
            Logger.error(TAG, e.getMessage());
        }
    }

    private void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // Any exception while dismissing is likewise logged and ignored.
            Logger.error(TAG, e.getMessage());
        }
    }
}
