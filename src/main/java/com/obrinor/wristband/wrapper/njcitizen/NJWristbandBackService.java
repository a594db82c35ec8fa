/*
 * Implements the wristband back service against one backend: each working operation builds an
 * NJCitizenApiRequestContorler with an anonymous ApiRequestCallback, fills a string map of request
 * parameters and passes it to loadData with a fixed code. Each anonymous callback gives Gson a
 * TypeToken for the expected response shape. It forwards success to the caller's Callback, and
 * sends both onError and onException to Callback.error. The only shared state is the
 * FrameworkContext, which builds each controller and, when listing wristbands, supplies the
 * preferences holding the stored login id. Every handler checks the caller's Callback for null, so
 * a null Callback just drops the result.
 */
package com.obrinor.wristband.wrapper.njcitizen;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.zenrelia.framework.android.context.FrameworkContext;
import com.obrinor.wristband.wrapper.RechargeRecord;
import com.obrinor.wristband.wrapper.WristbandBackService;
import com.obrinor.wristband.wrapper.WristbandInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NJWristbandBackService implements WristbandBackService {

    /**
     * Shared by every request: it is handed to each controller and supplies the Android Context
     * used to read the "user" preferences.
     */
    protected FrameworkContext context;

    public NJWristbandBackService(FrameworkContext context) {
        this.context = context;
    }

    @Override
    public void showPasswordInputDialog(FragmentActivity activity, String tip, String btnText,
                                        Callback<Map<String, String>> callback) {
    }

    @Override
    public void queryWristbandList(final Callback<List<WristbandInfo>> callback) {
        // A new controller and callback are made on each call, so requests started back to back do
        // not share handler objects.
        NJCitizenApiRequestContorler contorler = new NJCitizenApiRequestContorler(context,
                new ApiRequestCallback<Void, NJCitizenWristbandInfo>() {

                    @Override
                    public TypeToken<? extends ApiRespone<Void, NJCitizenWristbandInfo>> getTypeToken() {
                        return new TypeToken<ApiRespone<Void, NJCitizenWristbandInfo>>() {
                        };
                    }

                    @Override
                    protected void onSuccess(
                            ApiRespone<Void, NJCitizenWristbandInfo> respone) {
                        // The rows are copied into a fresh list because a List of
                        // NJCitizenWristbandInfo cannot be passed where a List of WristbandInfo is
                        // expected; addAll accepts it since the row type is a WristbandInfo
                        // subtype.
                        List<WristbandInfo> result = new ArrayList<WristbandInfo>();
                        result.addAll(respone.getResultList().getRows());
                        if (callback != null) {
                            callback.callback(result);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        if (callback != null) {
                            callback.error(msg);
                        }
                    }

                    @Override
                    protected void onException(String msg) {
                        if (callback != null) {
                            callback.error(msg);
                        }
                    }

                });

        Map<String, String> params = new HashMap<String, String>();
        // the stored login id is Base64 encoded
        String loginId = context.getContext().getSharedPreferences("user",
                Activity.MODE_PRIVATE).getString(
                "loginid", "");
        // Base64.decode throws IllegalArgumentException if the stored value is not valid Base64,
        // and new String decodes the bytes with the platform default charset.
        byte[] encod = Base64.decode(loginId.getBytes(), Base64.DEFAULT);
        loginId = new String(encod);
        params.put("pageNumber", "1");
        // Page 1 with a page size of Integer.MAX_VALUE, sent as "2147483647", asks for everything
        // at once; no later page is ever requested.
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        params.put("loginId", loginId);

        // queryWristbandList returns void, so the list reaches the caller only through the
        // anonymous callback's onSuccess.
        contorler.loadData("50060", params);
    }

    @Override
    public void bindWristband(WristbandInfo wristband,
                              final Callback<Void> callback) {
        NJCitizenApiRequestContorler contorler = new NJCitizenApiRequestContorler(context,
                new ApiRequestCallback<Void, Void>() {

                    @Override
                    public TypeToken<? extends ApiRespone<Void, Void>> getTypeToken() {
                        return new TypeToken<ApiRespone<Void, Void>>() {
                        };
                    }

                    @Override
                    protected void onSuccess(ApiRespone<Void, Void> respone) {
                        if (callback != null) {
                            // The response type is ApiRespone<Void, Void>, so success carries no
                            // data and the caller gets null.
                            callback.callback(null);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        if (callback != null) {
                            callback.error(msg);
                        }
                    }

                    @Override
                    protected void onException(String msg) {
                        if (callback != null) {
                            callback.error(msg);
                        }
                    }

                });
        // The generic WristbandInfo is converted to the backend's model first so that its getters
        // supply the request fields below.
        NJCitizenWristbandInfo w = NJCitizenWristbandInfo.create(wristband);
        w.setDefaultCard("0");
        // aliascode and aliascodeCardcategory are cleared on the converted copy, so the map below
        // carries both as empty strings.
        w.setAliascode("");
        w.setAliascodeCardcategory("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", w.getDeviceId());
        params.put("deviceName", w.getDeviceName());
        params.put("deviceMac", w.getDeviceMac());
        params.put("deviceModel", w.getDeviceModel());
        params.put("aliascode", w.getAliascode());
        params.put("aliascodeCardcategory", w.getAliascodeCardcategory());
        params.put("aimaliascode", w.getAimaliascode());
        params.put("belong", w.getBelong());
        params.put("defaultCard", "1");
        params.put("loginId", "");

        contorler.loadData("50057", params);
    }

    @Override
    public void unbindWristband(String deviceMac, final Callback<Void> callback) {
        NJCitizenApiRequestContorler contorler = new NJCitizenApiRequestContorler(context,
                new ApiRequestCallback<Void, Void>() {

                    @Override
                    public TypeToken<? extends ApiRespone<Void, Void>> getTypeToken() {
                        return new TypeToken<ApiRespone<Void, Void>>() {
                        };
                    }

                    @Override
                    protected void onSuccess(ApiRespone<Void, Void> respone) {
                        if (callback != null) {
                            callback.callback(null);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        if (callback != null) {
                            callback.error(msg);
                        }
                    }

                    @Override
                    protected void onException(String msg) {
                        if (callback != null) {
                            callback.error(msg);
                        }
                    }

                });

        Map<String, String> params = new HashMap<String, String>();
        // The wristband is identified by MAC address alone; a null deviceMac is stored as a null
        // value, which HashMap allows.
        params.put("deviceMac", deviceMac);
        params.put("loginId", "");

        contorler.loadData("50058", params);
    }

    @Override
    public void setMainWristband(String deviceMac,
                                 final Callback<Void> callback) {
        NJCitizenApiRequestContorler contorler = new NJCitizenApiRequestContorler(context,
                new ApiRequestCallback<Void, Void>() {

                    @Override
                    public TypeToken<? extends ApiRespone<Void, Void>> getTypeToken() {
                        return new TypeToken<ApiRespone<Void, Void>>() {
                        };
                    }

                    @Override
                    protected void onSuccess(ApiRespone<Void, Void> respone) {
                        if (callback != null) {
                            callback.callback(null);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        if (callback != null) {
                            callback.error(msg);
                        }
                    }

                    @Override
                    protected void onException(String msg) {
                        if (callback != null) {
                            callback.error(msg);
                        }
                    }

                });

        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceMac", deviceMac);
        params.put("loginId", "");

        // Same parameter shape as unbindWristband; only the code given to loadData differs.
        contorler.loadData("50059", params);
    }

    @Override
    public void createWristbandRechargeOrder(String aliasCode, String deviceMac, String deviceId, String rechargeAmount,
                                             String payType, final Callback<String> callback) {

    }

    @Override
    public void queryRechargeRecords(String aliasCode, String date,
                                     final Callback<List<RechargeRecord>> callback) {
        NJCitizenApiRequestContorler contorler = new NJCitizenApiRequestContorler(context,
                new ApiRequestCallback<Void, RechargeRecord>() {

                    @Override
                    public TypeToken<? extends ApiRespone<Void, RechargeRecord>> getTypeToken() {
                        return new TypeToken<ApiRespone<Void, RechargeRecord>>() {
                        };
                    }

                    @Override
                    protected void onSuccess(
                            ApiRespone<Void, RechargeRecord> respone) {
                        if (callback != null) {
                            // Unlike queryWristbandList, the rows are passed on directly, since
                            // the TypeToken already types them as RechargeRecord.
                            callback.callback(respone.getResultList().getRows());
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        if (callback != null) {
                            callback.error(msg);
                        }
                    }

                    @Override
                    protected void onException(String msg) {
                        if (callback != null) {
                            callback.error(msg);
                        }
                    }

                });

        Map<String, String> params = new HashMap<String, String>();
        // Both values are sent as given, with no check of the date format here.
        params.put("aliasCode", aliasCode);
        params.put("date", date);

        contorler.loadData("10648", params);
    }

    @Override
    public void queryWristbandRechargeRecords(String aliasCode, int pageNumber, int pageSize, Callback<List<RechargeRecord>> callback) {

    }

    @Override
    public void checkIsRechargeOrder(String orderNumber, Callback<RechargeRecord> callback) {

    }


}
