/*
 * Checks, downloads and reports a user's agreement state for a fee license. Each request moves
 * from the caller onto a background handler thread, and each result comes back on the main thread.
 * A public entry method stores the caller's callback under its operation code and posts a message
 * carrying the license type. doDispatchMessage runs the matching private method, which sends a
 * POST request built from the member code and social code in YTUserInfoPref. Each response handler
 * posts a result code to the UI handler under the same operation code, and dispatchMessage2UI
 * hands it once to the stored callback. The license version from a check or download is kept in a
 * shared field and sent back by the status update, so an update is meant to follow one of those
 * two calls.
 */
package com.obrinor.sdk.license;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LicenseManager {

    private static final String TAG = "LicenseManager";
    /**
     * Operation codes serve three roles: the message what value on both handlers, and, as decimal
     * strings, the keys of mCodeCallbackMap. They must stay distinct.
     */
    public static final int CODE_CHECK_CODE_LICENSE = 1;
    public static final int CODE_GET_CODE_LICENSE = 2;
    public static final int CODE_UPDATE_CODE_STATUS = 3;

    //存放协议文件根目录
    public static final String FILE_PATH_LICENSE_ROOT = Environment.getExternalStorageDirectory()
            + "/CityCardApp";
    public static final String FILE_PATH_LICENSE_DIR = FILE_PATH_LICENSE_ROOT + "/license";

    /**
     * Downloaded license HTML goes directly under the root directory, with type 1 using the get
     * file and type 2 the pay file. The license subdirectory is created by writeFile2Path but not
     * written into.
     */
    public static final String FILE_GET_CODE_LICENSE = FILE_PATH_LICENSE_ROOT + "/get_license.html";
    public static final String FILE_PAY_CODE_LICENSE = FILE_PATH_LICENSE_ROOT + "/pay_license.html";

    /**
     * Types 1 and 2 both map to elcType 0005 in every request. Any other type is sent as 000
     * followed by its decimal value.
     */
    private static final int TYPE_GET_MONEY = 1;

    private static final int TYPE_PAY_MONEY = 2;


    private Context mContext;
    private Handler mLogicHandler;
    private Handler mUIHandler;

    // 签署协议有版本号概念
    private String mLicenseVersion;

    private static LicenseManager mManager;

    /**
     * Holds one pending callback per operation code. A second call of the same operation before
     * the first result arrives replaces the stored callback, so only the latest one is invoked.
     */
    private Map<String, Callback2UI> mCodeCallbackMap;

    /**
     * Besides 0 and -1, the check operation also delivers 1 when the license is not yet agreed and
     * 2 when it must be signed again online.
     */
    public interface Callback2UI {
        /**
         * LicenseManager 的 方法 执行结果 回调
         *
         * @param result 0 成功， -1 失败
         */
        public void callbackResult(int result);
    }

    /**
     * Stores the application context of the first caller, so the long-lived singleton holds no
     * reference to an activity. Contexts passed on later calls are ignored.
     */
    public static synchronized LicenseManager getInstance(Context context) {
        if (null == mManager) {
            synchronized (LicenseManager.class) {
                if (null == mManager) {
                    mManager = new LicenseManager(context.getApplicationContext());
                }
            }
        }
        return mManager;
    }

    /**
     * Starts a dedicated HandlerThread so network setup never runs on the caller's thread. It also
     * binds a second handler to the main looper, so result callbacks run on the UI thread.
     */
    private LicenseManager(Context context) {
        this.mContext = context;

        mCodeCallbackMap = new HashMap<String, Callback2UI>();

        // 初始化逻辑
        HandlerThread handerThread = new HandlerThread(this.getClass().getName());
        handerThread.start();
        mLogicHandler = new Handler(handerThread.getLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                doDispatchMessage(msg);
            }
        };
        // 传给UI主线程的hanlder
        mUIHandler = new Handler(context.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                dispatchMessage2UI(msg);
            }
        };

    }

    /**
     * Runs on the background thread. arg1 carries the license type supplied by the public method,
     * and unknown codes are ignored.
     */
    private void doDispatchMessage(Message msg) {
        switch (msg.what) {
            case CODE_CHECK_CODE_LICENSE:
                YTLogUtil.Log.i(TAG, "check QRCodeLicense:" + msg.arg1);
                checkHasSignLicense(msg.arg1);
                break;
            case CODE_GET_CODE_LICENSE:
                YTLogUtil.Log.i(TAG, "GET QRCodeLicense:" + msg.arg1);
                getQRLicense(msg.arg1);
                break;
            case CODE_UPDATE_CODE_STATUS:
                YTLogUtil.Log.i(TAG, "UPDATE QRCode Status:" + msg.arg1);
                updateLicenseStatus(msg.arg1);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the callback by the operation code the response handler posted and removes it
     * before invoking it, so each registration fires at most once. Results with no registered
     * callback are dropped. For example, a check result posted as what 1, arg1 2 reaches the
     * callback stored under key "1" as callbackResult(2).
     */
    private void dispatchMessage2UI(Message msg) {
        YTLogUtil.Log.i(TAG, "dispatchMessage2UI: " + msg.what + ", " + msg.arg1);

        Callback2UI callback = mCodeCallbackMap.get(msg.what + "");
        if (callback != null) {
            YTLogUtil.Log.i(TAG, "callback not null");
            mCodeCallbackMap.remove(msg.what + "");
            callback.callbackResult(msg.arg1);
        }
    }

    /**
     * Removes every queued message and callback from both handlers, so results not yet dispatched
     * never reach their callbacks.
     */
    public void releaseResources() {
        if (mLogicHandler != null) {
            mLogicHandler.removeCallbacksAndMessages(null);
            mLogicHandler = null;
        }
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
            mUIHandler = null;
        }
    }


    /**
     * 验证是否已签署二维码协议
     *
     * @param type 协议类型
     */
    public void checkQRCodeLicense(int type, Callback2UI callback) {
        mCodeCallbackMap.put(CODE_CHECK_CODE_LICENSE + "", callback);

        mLogicHandler.sendMessage(mLogicHandler.obtainMessage(CODE_CHECK_CODE_LICENSE,
                type, 0, callback));
    }

    /**
     * 获取二维码手续费协议
     *
     * @param type     协议类型
     * @param callback
     */
    public void getQRCodeLicense(int type, Callback2UI callback) {
        // Same pattern as the check, keyed by CODE_GET_CODE_LICENSE. The callback receives 0 once
        // the license file is written, or -1 otherwise.
        mCodeCallbackMap.put(CODE_GET_CODE_LICENSE + "", callback);

        mLogicHandler.sendMessage(mLogicHandler.obtainMessage(CODE_GET_CODE_LICENSE,
                type, 0, callback));
    }

    /**
     * 已签署二维码手续费协议，更新状态
     *
     * @param type 协议类型
     * @param callback
     */
    public void updateQRCodeLicense(int type, Callback2UI callback) {
        // Same pattern, keyed by CODE_UPDATE_CODE_STATUS. It sends back the version stored by a
        // prior check or download.
        mCodeCallbackMap.put(CODE_UPDATE_CODE_STATUS + "", callback);

        mLogicHandler.sendMessage(mLogicHandler.obtainMessage(CODE_UPDATE_CODE_STATUS,
                type, 0, callback));
    }

    /**
     * 校验是否签署协议
     */
    private void checkHasSignLicense(int type) {

        // Drops any further queued check requests, so back-to-back calls collapse into the one now
        // running.
        mLogicHandler.removeMessages(CODE_CHECK_CODE_LICENSE);

        HttpUtils httpUtils = new HttpUtils();

        // The function code is passed to YTBaseRequest.getBasicRequest. getQRLicense sends the
        // same code and reads elcData from the reply.
        String publicFunCode = "80024";
        // 服务参数
        Map<String, String> serviceParams = new HashMap<String, String>();
        YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(mContext);
        serviceParams.put("memberCode", userInfoPref.getMemberCode());

        // 类型 1、2 共用 0005，其余为 000 + 类型
        if (TYPE_GET_MONEY == type || TYPE_PAY_MONEY == type) {
            // Example: type 1 or 2 gives 0005 and type 3 gives 0003. Type 12 gives 00012, because
            // the type is concatenated, not padded.
            serviceParams.put("elcType", "0005");
        } else {
            serviceParams.put("elcType", "000" + type);
        }

        serviceParams.put("certId", userInfoPref.getSocialCode());

        RequestParams params = YTBaseRequest.getBasicRequest(publicFunCode,
                serviceParams, mContext);

        // The request is asynchronous. The handlers below only post their outcome to mUIHandler,
        // so the callback map is touched on the main thread.
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/cardapp-openapi/api/cardapp.html"), params,
                new YTRequestCallBack<String>(mContext) {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        YTLogUtil.Log.i("获取是否已同意协议-返回报文", responseInfo.result);
                        Type resType = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        Gson gson = new Gson();
                        YTBaseResult<Map<String, String>> result = gson.fromJson(
                                responseInfo.result, resType);
                        // Only a response code of 0 reads the payload. Any other code reports -1.
                        if (result.getResponseCode() == 0) {
                            Map<String, String> resultMap = result.getResult();
                            // When the result map is null or empty, nothing is posted, so the
                            // check callback stays registered and is not invoked for this request.
                            if (resultMap != null && !resultMap.isEmpty()) {
                                // 0代表未同意 ,1代表已同意 ,2代表需重新线上签署
                                String elcFlag = resultMap.get("elcflag");
                                // Saved for updateLicenseStatus, which sends it back as
                                // elcVersion.
                                mLicenseVersion = resultMap.get("elcVersion");

                                if ("0".equals(elcFlag)) {
                                    // 表明未同意签署
                                    mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_CHECK_CODE_LICENSE, 1, 0));
                                } else if ("1".equals(elcFlag)) {
                                    // 表明已经同意签署
                                    mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_CHECK_CODE_LICENSE, 0, 0));
                                } else if ("2".equals(elcFlag)) {
                                    // 表明需要重新在线签署
                                    mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_CHECK_CODE_LICENSE, 2, 0));
                                } else {
                                    // Any other flag value, including a missing elcflag, reports
                                    // -1.
                                    mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_CHECK_CODE_LICENSE, -1, 0));
                                }

                            }

                        } else {
                            mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_CHECK_CODE_LICENSE, -1, 0));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                        // Network or HTTP failures report -1, the same code as a server error, so
                        // the caller cannot tell them apart.
                        mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_CHECK_CODE_LICENSE, -1, 0));
                    }
                });


    }

    /**
     * 更新上报协议同意状态
     *
     * @param type 协议类型
     */
    private void updateLicenseStatus(final int type) {

        // Collapses queued update requests into the one now running.
        mLogicHandler.removeMessages(CODE_UPDATE_CODE_STATUS);

        HttpUtils httpUtils = new HttpUtils();

        String publicFunCode = "80025";
        // 服务参数
        Map<String, String> serviceParams = new HashMap<String, String>();

        // 类型 1、2 共用 0005，其余为 000 + 类型
        if (TYPE_GET_MONEY == type || TYPE_PAY_MONEY == type) {
            serviceParams.put("elcType", "0005");
        } else {
            serviceParams.put("elcType", "000" + type);
        }
        YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(mContext);
        serviceParams.put("memberCode", userInfoPref.getMemberCode());
        serviceParams.put("certId", userInfoPref.getSocialCode());
        // Whatever version the latest check or download stored, or null if neither has completed
        // yet.
        serviceParams.put("elcVersion", mLicenseVersion);

        RequestParams params = YTBaseRequest.getBasicRequest(publicFunCode,
                serviceParams, mContext);

        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/cardapp-openapi/api/cardapp.html"), params,
                new YTRequestCallBack<String>(mContext) {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        YTLogUtil.Log.i("上报协议同意状态-返回报文", responseInfo.result);
                        Type resType = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();

                        YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson().fromJson(
                                responseInfo.result, resType);
                        if (result.getResponseCode() == 0) {

                            // Type 1 records the get license as agreed in preferences. Every other
                            // type records the pay license.
                            if (type == 1) {
                                YTUserInfoPref.getInstance(mContext.getApplicationContext())
                                        .setQRGetLicense(true);
                            } else {
                                YTUserInfoPref.getInstance(mContext.getApplicationContext())
                                        .setQRPayLicense(true);
                            }

                            mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_UPDATE_CODE_STATUS, 0, 0));
                        } else {
                            // 添加失败处理
                            mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_UPDATE_CODE_STATUS, -1, 0));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                        mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_UPDATE_CODE_STATUS, -1, 0));
                    }
                });

    }

    /**
     * 获取签署协议
     *
     * @param type 协议类型
     */
    private void getQRLicense(final int type) {
        // Collapses queued download requests into the one now running.
        mLogicHandler.removeMessages(CODE_GET_CODE_LICENSE);

        // The old file is deleted first because writeFile2Path returns success without writing
        // when the file already exists. Without this step a stale license would never be replaced.
        if (fileExist(type)) {
            deleteFile(type);
            YTLogUtil.Log.i(TAG, "File is exist, delete file and download a new one.");
        }

        HttpUtils httpUtils = new HttpUtils();
        String publicFunCode = "80024";

        // 服务参数
        Map<String, String> serviceParams = new HashMap<String, String>();

        YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(mContext);
        serviceParams.put("memberCode", userInfoPref.getMemberCode());
        // 类型 1、2 共用 0005，其余为 000 + 类型
        if (TYPE_GET_MONEY == type || TYPE_PAY_MONEY == type) {
            serviceParams.put("elcType", "0005");
        } else {
            serviceParams.put("elcType", "000" + type);
        }
        serviceParams.put("certId", userInfoPref.getSocialCode());

        RequestParams params = YTBaseRequest.getBasicRequest(publicFunCode,
                serviceParams, mContext);

        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/cardapp-openapi/api/cardapp.html"), params,
                new YTRequestCallBack<String>(mContext) {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        YTLogUtil.Log.i("获取协议内容-返回报文", responseInfo.result);
                        Type resType = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();

                        YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson()
                                .fromJson(responseInfo.result, resType);

                        if (result.getResponseCode() == 0) {
                            // 成功，写文件到本地
                            String licenseContent = result.getResult().get("elcData");
                            // Overwrites the shared version, so a later status update reports the
                            // version of the text just downloaded.
                            mLicenseVersion = result.getResult().get("elcVersion");
                            String elcFlag = result.getResult().get("elcflag");

                            YTLogUtil.Log.i("file", " ***** license content:" + licenseContent);

                            // A result of 0 means the file for this type now holds the downloaded
                            // content and can be displayed.
                            if (writeFile2Path(type, licenseContent)) {
                                mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_GET_CODE_LICENSE, 0, 0));
                            } else {
                                //文件操作失败
                                mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_GET_CODE_LICENSE, -1, 0));
                            }

                        } else {
                            //服务端失败返回
                            mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_GET_CODE_LICENSE, -1, 0));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                        //网络问题返回
                        mUIHandler.sendMessage(mUIHandler.obtainMessage(CODE_GET_CODE_LICENSE, -1, 0));
                    }
                });

    }

    /**
     * Resolves the file for type 1 or 2 in the same way as fileExist. getQRLicense calls it only
     * after fileExist returned true, which already limits it to those two types.
     */
    private void deleteFile(int type) {
        File file = null;
        if (type == 1) {
            file = new File(FILE_GET_CODE_LICENSE);
        } else if (type == 2) {
            file = new File(FILE_PAY_CODE_LICENSE);
        }
        file.delete();
    }

    /**
     * Returns false for any type other than 1 or 2, so getQRLicense skips deletion for those
     * types.
     */
    private boolean fileExist(int type) {
        File file = null;
        if (type == 1) {
            file = new File(FILE_GET_CODE_LICENSE);
        } else if (type == 2) {
            file = new File(FILE_PAY_CODE_LICENSE);
        }

        if (file == null) {
            return false;
        }
        return file.exists();
    }

    /**
     * 写文件到本地
     */
    private boolean writeFile2Path(int type, String content) {
        File file = null;

        if (type == 1) {
            file = new File(FILE_GET_CODE_LICENSE);
        } else if (type == 2) {
            file = new File(FILE_PAY_CODE_LICENSE);
        }
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            return true;
        }

        try {
            File rootDir = new File(FILE_PATH_LICENSE_ROOT);
            if (!rootDir.exists()) {
                rootDir.mkdir();
            }
            File licenseDir = new File(FILE_PATH_LICENSE_DIR);
            if (!licenseDir.exists()) {
                licenseDir.mkdir();
            }
            file.createNewFile();
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
            return false;
        }

        FileWriter fileWriter = null;
        try {
            // Passing append as false truncates the file. FileWriter encodes with the platform
            // default charset.
            fileWriter = new FileWriter(file, false);
            fileWriter.write(content);
            return true;
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, e.getMessage());
            return false;
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
            return false;
        } finally {
            // Closing flushes the written text. A failure to close is only logged, and the true
            // already returned from the try block still stands.
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        }
    }

}
