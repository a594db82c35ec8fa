/*
 * Groups the view callbacks that the choice screens implement. One interface takes an adapter. One
 * covers feedback for scanning, connecting and binding. One covers saving a remark and returning
 * home. The interfaces are nested in a holder class that has no members of its own.
 */
package com.norrerix.payrealization.ui.choice.interfaces;

import android.support.v7.widget.RecyclerView;

import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.norrerix.payrealization.bluetooth.device.BluetoothDeviceContent;

import java.util.List;

public class ChoiceActivityInterface {

    public interface IETuChoiceView {
        //设置适配器
        void setAdapter(RecyclerView.Adapter adapter);
    }

    public interface ISearchBoundDeviceView {
        //设置建立列表
        void setDeviceArrayList(List<BleDeviceBean> arrayList);

        //设置展示搜索结果
        void showSearchResult(boolean searchSucceed, String errorMsg);

        //设置绑定弹框结果
        void showBoundToast(String errorMsg, int type);

        void dismissConnectLoading();

        /**
         * Takes the message to display while a connection attempt is running.
         */
        void showConnectLoading(String msg);

        //启动蓝牙
        void startBlueTooth();

        //搜索中
        void showSearching();

        //连接成功
        void showConnectSuccess(BluetoothDeviceContent bluetoothDeviceContent);
    }

    public interface IRemarksView {
        //显示备注loading框
        void showRemarksLoading(String msg);

        //关闭备注loading框
        void dismissRemarksLoading();

        //跳转到主页
        void jumpHomeActivity();
    }
}
