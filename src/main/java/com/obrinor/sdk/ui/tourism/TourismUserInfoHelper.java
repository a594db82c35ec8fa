/*
 * Builds the WebView start URL by appending a sign parameter, which holds a DES-encoded query
 * string of the stored user's name, phone, card and member code.
 */
package com.obrinor.sdk.ui.tourism;

import android.content.Context;
import android.text.TextUtils;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.DESUtil;

public class TourismUserInfoHelper {
    private static final String TAG = "TourismUserInfoHelper";

    public static  String getTourismUrl(String url,Context context){
        YTUserInfoPref yt=YTUserInfoPref.getInstance(context);
        String phone=yt.getLoginName();
        String card=yt.getSocialCode();
        String userName=yt.getMemberName();
        String uid=yt.getMemberCode();
        String urlLast="";
        // If the url or any of the four user fields is empty, the method returns an empty string
        // rather than the plain url.
        if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(card)&&!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(uid)){
            // Member codes shorter than 11 characters are left-padded with zeros, so 12345 becomes
            // 00000012345; longer codes are kept as they are.
            if(uid.length()<11){
                uid=addZeroforId(uid);
            }
            StringBuffer sb=new StringBuffer();
            sb.append("userName=").append(userName).append("&phone=").append(phone).append("&card=").append(card).append("&uid=").append(uid);
            String param=sb.toString();
            //加密传参数
            String sign=DESUtil.encode(param, "KEY_PLACEHOLDER", "DES/CBC/PKCS7Padding", "KEY_PLACEHOLDER");
            urlLast=url+"?sign="+sign;
        }
        return urlLast;
    }

    private static String addZeroforId(String uid) {
        while(uid.length()<11){
            uid=new StringBuffer().append("0").append(uid).toString();
        }
        return uid;
    }
}
