/*
 * Fetches all manufacturers from the server and hands the list to ISelectVendorModel. The listener
 * must be set before getAllMerchants is called. A missing body, or a return code other than "0",
 * yields a failure with a fixed message and a null list. Otherwise the manufacturer list from
 * body.result is passed on with a success flag.
 */
package com.norrerix.payrealization.ui.choice.model;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.norrerix.payrealization.data.bean.AllMerchantsBean;
import com.norrerix.payrealization.http.HttpRequest;
import com.norrerix.payrealization.http.JsonCallback;
import com.norrerix.payrealization.http.base.BaseResp;

import java.util.List;

public class SelectVendorModel {

    private Context context;

    public SelectVendorModel(Context context) {
        this.context = context;
    }

    public void getAllMerchants() {
        HttpRequest.getAllMerchants(new JsonCallback<BaseResp<AllMerchantsBean>>() {

            @Override
            public void onSuccess(Response<BaseResp<AllMerchantsBean>> response) {
                BaseResp<AllMerchantsBean> body = response.body();
                if (body == null) {
                    iSelectVendorModel.setAllMerchantsResult(false, null, "获取失败");
                    return;
                }

                // Unlike the remark and bind requests, "9998" gets no special handling here. Every
                // code other than "0" gets the same message.
                if (!"0".equals(body.returnCode)) {
                    iSelectVendorModel.setAllMerchantsResult(false, null, "获取失败");
                    return;
                }

                // The list passed on is taken from body.result's manufacturer list, with a fixed
                // success message.
                iSelectVendorModel.setAllMerchantsResult(true, body.result.getManufactor(), "获取成功");
            }

            @Override
            public void onError(Response<BaseResp<AllMerchantsBean>> response) {
                // Only JsonCallback's own error handling runs here.
                super.onError(response);
            }
        });
    }

    public void setiSelectVendorModel(ISelectVendorModel iSelectVendorModel){
        this.iSelectVendorModel = iSelectVendorModel;
    }

    public interface ISelectVendorModel{
        void setAllMerchantsResult(boolean allMerchantsResult, List<AllMerchantsBean.ManufactorBean> manufactorArrayList, String errorMsg);
    }

    private ISelectVendorModel iSelectVendorModel;
}
