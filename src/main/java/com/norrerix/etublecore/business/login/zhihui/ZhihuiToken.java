/*
 * Refreshes a member's token by posting the member and alias codes with a local timestamp and
 * device, OS and app details read from the framework's BI info proxy. The response body is
 * ignored. Success or failure reaches the listener only through OnRespCallback.
 */
package com.norrerix.etublecore.business.login.zhihui;

import com.norrerix.etublecore.business.IGarriRa;
import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.OnRespCallback;
import com.norrerix.etublecore.business.RespBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.solsavia.components.http.HttpHandler;
import org.solsavia.components.logger.LogUtil;

/**
 * 智惠令牌
 */
public class ZhihuiToken implements IZhihuiToken {
    protected IGarriRa bleInc;
    private HttpHandler.Builder builder;

    public ZhihuiToken(
            IGarriRa bleInc) {
        this.bleInc = bleInc;
        this.builder = bleInc.getFramework().gethttpBuilder();
    }

    @Override
    public void updateToken(String zhAliasCode, String memberCode, final OnBleRespListener2<RespBean<Void>> listener) {
        String devId = bleInc.getFramework().getLogCollector().getBiInfoProxy().deviceInfo().getDeviceName();
        String version = bleInc.getFramework().getLogCollector().getBiInfoProxy().deviceInfo().getOSVer();
        // Formats the current time in the device's default time zone as fourteen digits: year,
        // month, day, then hour on a 24-hour clock, minute and second.
        String iTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String appVersion = bleInc.getFramework().getLogCollector().getBiInfoProxy().appInfo().getAppVer();
        LogUtil.v("builder: " + builder);
        // The os param is always the integer 1, while the other values are strings.
        builder.post("/updateToken")
                .params("memberCode", memberCode)
                .params("zhAliasCode", zhAliasCode)
                .params("devId", devId)
                .params("os", 1)
                .params("version", version)
                .params("iTime", iTime)
                .params("appVersion", appVersion)
                .execute(new OnRespCallback<Void, RespBean<Void>>(bleInc, listener, new RespBean<Void>()) {
                    @Override
                    public Void onResponse(JSONObject jObj) {
                        return null;
                    }
                });
    }
}
