/*
 * Loads the manufacturer list and shows it through an adapter owned by this presenter.
 * Construction does all the wiring: it creates the adapter, hands it to the view, creates the
 * model, registers itself as the model listener and immediately requests the list. The model's
 * answer lands in `setAllMerchantsResult`, which either toasts the error or refreshes the adapter.
 */
package com.norrerix.payrealization.ui.choice.presenter;

import android.content.Context;

import com.norrerix.payrealization.data.bean.AllMerchantsBean;
import com.norrerix.payrealization.ui.choice.adapter.SelectVendorAdapter;
import com.norrerix.payrealization.ui.choice.interfaces.ChoiceActivityInterface;
import com.norrerix.payrealization.ui.choice.model.SelectVendorModel;
import com.norrerix.payrealization.util.ToastUtil;

import java.util.List;

public class SelectVendorPresenter implements SelectVendorModel.ISelectVendorModel {

    private SelectVendorModel selectVendorModel;

    private SelectVendorAdapter selectVendorAdapter;

    private ChoiceActivityInterface.IETuChoiceView ieTuChoiceView;

    /**
     * The view must be ready to accept an adapter at construction time, since `setAdapter` and the
     * first request both happen inside this constructor.
     */
    public SelectVendorPresenter(Context context, ChoiceActivityInterface.IETuChoiceView ieTuChoiceView) {
        this.ieTuChoiceView = ieTuChoiceView;

        this.selectVendorAdapter = new SelectVendorAdapter(context);
        this.ieTuChoiceView.setAdapter(this.selectVendorAdapter);

        selectVendorModel = new SelectVendorModel(context);
        selectVendorModel.setiSelectVendorModel(this);
        getAllMerchants();
    }

    /**
     * Can be called again to reload. A successful result replaces the adapter's list.
     */
    public void getAllMerchants() {
        selectVendorModel.getAllMerchants();
    }

    @Override
    public void setAllMerchantsResult(boolean isSuccess, List<AllMerchantsBean.ManufactorBean> manufactorBeanList, String msg) {
        // On failure the adapter keeps whatever list it already showed.
        if (!isSuccess){
            ToastUtil.showShortToast(msg);
            return;
        }
        selectVendorAdapter.setArrayList(manufactorBeanList);
        selectVendorAdapter.notifyDataSetChanged();
    }
}
