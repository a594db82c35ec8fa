/*
 * Runs a gesture-password screen in one of three modes chosen by the "operation" extra: 0 sets a
 * new gesture, 2 checks the drawn gesture against the stored one, and any other value changes it
 * after the old gesture is confirmed. setUpViews builds the title bar and a ContentView whose
 * callback steps through the states held in setting and firstGesture. setListenner lets the user
 * prove identity with the login password instead. Results go back to the caller as RESULT_OK or
 * RESULT_CANCELED, and the stored gesture lives in YTUserInfoPref.
 */
package com.obrinor.sdk.ui.mine.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseActivity;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.YTMD5Util;
import com.obrinor.sdk.widget.ObrinorViewDialog;
import com.obrinor.sdk.widget.gesture.ContentView;
import com.obrinor.sdk.widget.gesture.Drawl;
import com.obrinor.weconexbaselibrary.utils.Logger;

public class ShoushiPassowrdActivity extends FragmentActivity {
    public final String TAG = "ShoushiPassowrdActivity";
    /**
     * Intent extra key for a boolean; when it is absent, or when the intent has no extras at all,
     * back navigation is disabled.
     */
    public static final String EXTR_BACK = "canback";
    protected RelativeLayout title;
    protected ImageView back;
    protected TextView mTitle;
    protected TextView rightText;
    protected ImageView rightButton;
    private FrameLayout body_layout;
    private ContentView content;
    private TextView loginpwd;
    //0设置 2校验 其他修改
    private int operation = 0;
    private TextView status;
    //true时直接输入手势密码，false时需先校验旧手势密码
    private boolean setting = false;
    //第一次输入的手势密码
    private String firstGesture = null;
    /**
     * Decides both whether the title-bar back button is visible and whether onKeyDown lets the
     * back key close the screen.
     */
    private boolean canBack = false;
    /**
     * Class name of an activity to launch after a successful check; it is read only in mode 2.
     */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        YTLogUtil.Out.println("shoushi--onCreate");
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.setting_shoushi_password);
        // Must be read before setUpViews and setListenner, both of which branch on it.
        operation = getIntent().getIntExtra("operation", 0);
        this.setUpViews();
        // Runs after setUpViews because it attaches a listener to loginpwd, which setUpViews looks
        // up.
        this.setListenner();
    }

    protected void setUpViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTR_BACK)) {
                canBack = bundle.getBoolean(EXTR_BACK);
            } else {
                canBack = false;
            }
        } else {
            canBack = false;

        }
        YTLogUtil.Out.println("canback--" + canBack);
        // Title bar widgets are resolved by resource name through YTFindIdUtils.
        title = (RelativeLayout) findViewById(YTFindIdUtils.findWidgetById(this, "yt_base_titleBar"));
        back = (ImageView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_back_button"));
        mTitle = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_title_text"));
        rightText = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_left_text"));
        rightButton = (ImageView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_right_button"));
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();

            }
        });
        // Mode 2 hides the back button here, but the canBack check just below sets the final
        // visibility in every mode.
        if (operation == 0) {
            mTitle.setText("手势密码设置");
        } else if (operation == 2) {
            mTitle.setText("手势密码");
            back.setVisibility(View.GONE);
            action = getIntent().getStringExtra("action");
        } else {
            mTitle.setText("手势密码修改");
        }
        if (canBack) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.GONE);
        }
        body_layout = (FrameLayout) this.findViewById(R.id.body_layout);
        // The callback returns false on every path; its decisions take effect through setting,
        // firstGesture, the status text and finishing the screen.
        content = new ContentView(this, "75342619", new Drawl.GestureCallBack() {
            @Override
            public boolean callback(String result) {
                // Results shorter than four characters are rejected without changing any state, so
                // they never count as a first or confirming entry.
                if (result == null || result.length() < 4) {
                    Toast.makeText(ShoushiPassowrdActivity.this,
                            "无效的手势密码", Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
                YTUserInfoPref yuser = YTUserInfoPref.getInstance(ShoushiPassowrdActivity.this);
                // setting is true from the start in modes 0 and 2, and becomes true in change mode
                // only after the old gesture or the login password is confirmed.
                if (setting) {//直接输入手势密码
                    if (TextUtils.isEmpty(firstGesture)) {//第一次输入
                        // Mode 2 has no confirmation round: a match finishes through onVerified,
                        // and a mismatch only shows a toast so the user can try again.
                        if (operation == 2) {//用户校验
                            if (result.equals(yuser.getShoushiPassword())) {
                                onVerified("手势密码验证成功");
                                return false;
                            }
                            Toast.makeText(ShoushiPassowrdActivity.this, "手势密码验证错误", Toast.LENGTH_SHORT).show();
                        } else {
                            status.setText("请输入确认手势密码");
                            loginpwd.setVisibility(View.GONE);
                            // Keeping the first entry moves to the confirmation round; the next
                            // accepted gesture is compared against it.
                            firstGesture = result;
                        }
                    } else {//第二次输入
                        if (!firstGesture.equals(result)) {
                            // A mismatch drops the first entry, so the next gesture starts over as
                            // a new first entry; in change mode setting stays true, so the old
                            // gesture is not asked for again.
                            firstGesture = null;
                            if (operation == 0) {
                                status.setText("请输入手势密码");
                            } else {
                                status.setText("请输入新手势密码");
                                loginpwd.setVisibility(View.GONE);
                            }
                            Toast.makeText(ShoushiPassowrdActivity.this, "两次输入的手势密码不一致", Toast.LENGTH_SHORT)
                                    .show();
                        } else {//两次输入一致
                            setsuccess("手势设置成功");
                            Toast.makeText(ShoushiPassowrdActivity.this, "手势设置成功",
                                    Toast.LENGTH_SHORT).show();
                            // The gesture is saved only when two consecutive entries match, for
                            // example the same pattern drawn twice in mode 0.
                            yuser.putShoushiPassword(result);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } else {//校验旧手势密码
                    // Change mode before verification: a correct old gesture switches to
                    // new-gesture entry with an empty first entry.
                    if (result.equals(yuser.getShoushiPassword())) {
                        firstGesture = null;
                        setting = true;
                        status.setText("请输入新手势密码");
                        loginpwd.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(ShoushiPassowrdActivity.this, "手势密码验证错误",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        content.setParentView(body_layout);
        loginpwd = (TextView) findViewById(R.id.check_to_login_pwd);
        status = (TextView) findViewById(R.id.current_status_text);
        // Initial prompt and state per mode: 0 and 2 accept gestures directly, and any other mode
        // first asks for the old gesture.
        if (operation == 0 || operation == 2) {
            status.setText("请输入手势密码");
            setting = true;
        } else {
            status.setText("请输入旧手势密码");
        }
        // Only mode 0 hides the login-password link from the start, so modes 2 and change mode
        // offer it as an alternative to drawing.
        if (operation == 0) {
            loginpwd.setVisibility(View.GONE);
        }

    }

    /**
     * Shared success exit for mode 2, reached from a matching gesture or a matching login
     * password. If action names a class, that activity is started first; a name that cannot be
     * loaded or started is only logged, and the screen still returns RESULT_OK and finishes.
     */
    private void onVerified(String message) {
        if (!TextUtils.isEmpty(action)) {
            try {
                startActivity(new Intent(this, Class.forName(action)));
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        Toast.makeText(ShoushiPassowrdActivity.this, message,
                Toast.LENGTH_SHORT).show();
        setsuccess(message);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Each caller finishes the screen right after this, so the highlight colour is never reset.
     */
    private void setsuccess(String msg) {
        status.setText(msg);
        status.setTextColor(Color.parseColor("#ffa900"));
    }

    /**
     * Offers the login password as a fallback to drawing. The typed text is hashed with YTMD5Util
     * and compared with YTUserInfoPref.getPassword, so that stored value must already hold the
     * hash. Empty input, an empty stored value, a mismatch, or an exception while hashing all end
     * in the same error toast.
     */
    protected void setListenner() {
        loginpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = new EditText(ShoushiPassowrdActivity.this);
                //密码类型
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                ObrinorViewDialog dialog = new ObrinorViewDialog(
                        ShoushiPassowrdActivity.this, "请输入登录密码",
                        editText);
                dialog.setOnConfirmClickListener(new ObrinorViewDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        String content = editText.getText().toString();
                        if (!TextUtils.isEmpty(content)) {
                            YTUserInfoPref pre = YTUserInfoPref.getInstance(ShoushiPassowrdActivity.this);
                            String password = pre.getPassword();
                            try {
                                if (password != null && password.length() > 0 && YTMD5Util.getMd5(content.toString()).equals(password)) {
                                    // In mode 2 a match finishes through onVerified. In every mode
                                    // the lines below then clear the first entry and switch to
                                    // entering a new gesture.
                                    if (operation == 2) {//手势密码校验
                                        onVerified("验证成功");
                                    }
                                    firstGesture = null;
                                    setting = true;
                                    status.setText("请输入新手势密码");
                                    loginpwd.setVisibility(View.GONE);
                                    // Returning here skips the error toast, which every other path
                                    // reaches.
                                    return;
                                }
                            } catch (Exception e) {
                                Logger.e(TAG, e.getMessage());
                            }
                        }
                        Toast.makeText(ShoushiPassowrdActivity.this, "登录密码错误",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When going back is allowed, every key gets default handling with RESULT_CANCELED set
        // first, so a back press closes the screen as cancelled.
        if (canBack) {
            setResult(RESULT_CANCELED);
            return super.onKeyDown(keyCode, event);
        }
        // Otherwise the back key is consumed so the screen cannot be left this way, while other
        // keys keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared static flag on YTBaseActivity each time this screen pauses.
        YTBaseActivity.isFromBackground = false;
    }
}
