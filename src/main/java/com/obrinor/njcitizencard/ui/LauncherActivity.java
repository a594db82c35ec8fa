/*
 * Splash screen that decides where the app goes next after a short delay. onCreate reads the
 * stored launcher image JSON. If the channel disk cache already holds its picture, it sets
 * hasNextCache; otherwise it starts loading the picture into an off-screen layout. Either way it
 * posts FINISH after 2000 ms and, if a member code is stored, sends an async user-info request
 * whose result is written back to YTUserInfoPref. On FINISH the handler goes to GuideActivity on
 * first launch, otherwise to LauncherNextActivity or MainActivity, and then finishes. Messages
 * 1001–1004 set two flags, and once both are set a FINISH is posted 500 ms later.
 */
package com.obrinor.njcitizencard.ui;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseActivity;
import com.obrinor.sdk.entity.UserInfoResult;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.home.YTBannerImage;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTImageLoaderUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LauncherActivity extends Activity {
    public final String TAG = "LauncherActivity";
    private boolean bannerImage = false; // 首页广告
    private boolean channelImage = false; // 服务广告
    /**
     * Message code the handler treats as "navigate now"; it does not encode the delay.
     */
    private static final int FINISH = 3; // 延迟T时间，跳转
    /**
     * Set only in onCreate and read when FINISH arrives, so it chooses between
     * LauncherNextActivity and MainActivity.
     */
    private boolean hasNextCache = false;// 是否存在图片缓存
    /**
     * Created on the main thread, so every message here, including the delayed FINISH, runs on the
     * UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH: // 延迟结束后跳转
                    YTUserInfoPref pref = YTUserInfoPref.getInstance(LauncherActivity.this);
                    // 判断手势密码是否存在
                    if (YTUserInfoPref.getInstance(LauncherActivity.this).getShoushiOnOff()) {
                        // 判断是否从后台切换过来
                        YTBaseActivity.isFromBackground = true;
                    }
                    // 判断是否第一次登录应用
                    if (pref.getIsFirstIn()) {
                        // The flag is cleared before the guide starts, so the guide appears only
                        // on the first FINISH ever handled.
                        pref.putIsFirstIn(false);
                        startActivity(new Intent(LauncherActivity.this, GuideActivity.class));
                    } else {
                        if (hasNextCache) {
                            startActivity(new Intent(LauncherActivity.this, LauncherNextActivity.class));
                        } else {
                            startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                        }
                    }
                    // Finishing means back from the next screen does not return to the splash.
                    finish();
                    break;
                // 首页广告加载成功或失败
                case 1001:
                case 1002:
                    // 1001 and 1002 both count as the banner being done, so either a load result
                    // or an error releases the wait.
                    bannerImage = true;
                    break;
                // 服务广告加载成功或失败
                case 1003:
                case 1004:
                    channelImage = true;
                    break;

                default:
                    break;
            }

            // 如果广告加载完毕，就启动定时器
            if (bannerImage && channelImage && msg.what != FINISH) {
                // The FINISH check stops a loop: without it, handling FINISH while both flags are
                // true would post another FINISH.
                sendEmptyMessageDelayed(FINISH, 500);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断同一程序启动多次的屏蔽
        if (!isTaskRoot() && !isFromh5()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_launcher);
        findViewById(R.id.logo).setVisibility(View.GONE);
        findViewById(R.id.countdown).setVisibility(View.GONE);
        try {
            YTUserInfoPref pref = YTUserInfoPref.getInstance(LauncherActivity.this);
            String launcherImage = pref.getLauncherImage();
            Type type = new TypeToken<YTBannerImage>() {
            }.getType();
            // Gson returns null for a null JSON string, so with no stored image the whole block is
            // skipped.
            YTBannerImage bannerImage = new Gson().fromJson(launcherImage, type);
            if (bannerImage != null) {
                // 获取服务界面imagecache,如果缓存中有图片就跳转到服务界面
                Bitmap bitmap = YTImageLoaderUtil.getInstance().getBitmapUtilChannel(LauncherActivity.this)
                        .getBitmapFromDiskCache(bannerImage.getPic());
                // A hit in the channel cache is all that is needed to show LauncherNextActivity
                // later.
                if (bitmap != null) {
                    hasNextCache = true;
                } else {
                    // 加载并缓存启动页图片
                    FrameLayout layout = new FrameLayout(LauncherActivity.this);
                    WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    @SuppressWarnings("deprecation")
                    int width = windowManager.getDefaultDisplay().getWidth();
                    @SuppressWarnings("deprecation")
                    int height = windowManager.getDefaultDisplay().getHeight();
                    // The off-screen layout is sized to the full display, so the loader has
                    // screen-sized target dimensions for the image it fetches and caches.
                    layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    // 获取缓存的图片
                    YTImageLoaderUtil.getInstance().getLauncherBitmapUtil(LauncherActivity.this)
                            .display(layout, bannerImage.getPic());
                }
            }
        } catch (Exception e1) {
            // Parse or cache errors are only logged; the FINISH below is still posted, so
            // navigation still happens.
            Logger.error(TAG, e1.getMessage());
        }
        // 延迟2秒给handler发送FINISH消息
        handler.sendEmptyMessageDelayed(FINISH, 2000);
        // 如果快捷登录存在就更新用户信息
        updateUserInfo();
    }

    /**
     * 用户信息更新
     */
    private void updateUserInfo() {
        // 如果会员编号为空，无需更新
        YTUserInfoPref pref = YTUserInfoPref.getInstance(LauncherActivity.this);
        // No stored member code means there is no user to refresh, so no request is sent.
        if (TextUtils.isEmpty(pref.getMemberCode())) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // 会员编号
        params.put("memberCode", pref.getMemberCode());
        // The service code and the member code are wrapped into the shared request format by
        // YTBaseRequest.
        RequestParams p = YTBaseRequest.getBasicRequest("80012", params, LauncherActivity.this);
        HttpUtils httpUtils = new HttpUtils();
        // xUtils sends this asynchronously; navigation does not wait for it, so the prefs may be
        // updated after this activity has finished.
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/card-openapi/api/card.html"), p,
                new YTRequestCallBack<String>(LauncherActivity.this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTLogUtil.Log.i("返回报文80012", responseInfo.result);
                // 解析返回的结果
                Type type = new TypeToken<YTBaseResult<UserInfoResult>>() {
                }.getType();
                // Left null when parsing fails, so the check below skips the pref update.
                YTBaseResult<UserInfoResult> result = null;
                try {
                    result = YTGsonUtils.getInstance().getGson()
                            .fromJson(responseInfo.result, type);
                } catch (JsonParseException e) {
                    Logger.error(LauncherActivity.this.TAG, e.getMessage());
                }
                // A response code of 0 is treated as success; any other code leaves the stored
                // user info unchanged.
                if (result != null && result.getResponseCode() == 0) {
                    UserInfoResult userInfoResult = result.getResult();
                    if (userInfoResult != null) {
                        updateYTUserInfoPref(userInfoResult, pref);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure is only logged, and the stored user info is kept as it was.
                YTLogUtil.Log.e("网络不给力，请重试", msg);
            }
        });
    }

    /**
     * 更新用户信息
     * 
     * @param userInfoResult
     * @param pref
     */
    private void updateYTUserInfoPref(UserInfoResult userInfoResult, YTUserInfoPref pref) {
        // 是否设置支付密码
        pref.putSetpayState(TextUtils.isEmpty(userInfoResult.getIsSetPayPwd()) ? "" : userInfoResult.getIsSetPayPwd());
        // 登录账号
        pref.putLoginId(TextUtils.isEmpty(userInfoResult.getLoginName()) ? "" : userInfoResult.getLoginName());
        // 登录名（手机号）
        pref.putLoginName(TextUtils.isEmpty(userInfoResult.getMobile()) ? "" : userInfoResult.getMobile());
        // 是否认证
        pref.putCertificationState(TextUtils.isEmpty(userInfoResult.getStatus()) ? "" : userInfoResult.getStatus());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending FINISH while the screen is hidden, so no navigation fires in the
        // background.
        handler.removeMessages(FINISH);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back restarts the full 2000 ms delay rather than resuming the time that was left.
        handler.sendEmptyMessageDelayed(FINISH, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code combined with RESULT_OK leads to MainActivity; any other result
        // is ignored.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(LauncherActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * 判断是否来自h5
     */
    private boolean isFromh5() {
        Uri data = getIntent().getData();
        // A null URI is mapped to "" so the endsWith check below never runs on null.
        if (!TextUtils.isEmpty(data == null ? "" : data.toString())) {
            if (data.toString().endsWith("fromh5")) {
                return true;
            }
        }
        return false;
    }

}
