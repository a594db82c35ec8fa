/*
 * Holds presenter-side callback interfaces for the choice screens. Two of them each accept an
 * adapter. The third reports that Bluetooth is off and passes on a scanned device list.
 */
package com.norrerix.payrealization.ui.choice.interfaces;

import android.support.v7.widget.RecyclerView;

import com.melsadex.ble.bean.ble.BleDeviceBean;

import java.util.List;

public class ChoicePresenterInterface {

    public interface IETuChoiceView {
        void setAdapter(RecyclerView.Adapter adapter);
    }

    public interface ETuCSelectModelView {
        void setAdapter(RecyclerView.Adapter adapter);
    }

    public interface ISearchBoundDevicePresenter {
        void showBlueToothOff();

        //设置建立列表
        void setDeviceArrayList(List<BleDeviceBean> arrayList);
    }
}
