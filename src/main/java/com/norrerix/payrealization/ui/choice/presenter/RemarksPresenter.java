/*
 * Sends a device remark to the model and, on success, writes it to the shared current device and
 * its stored equipment row. `init` must run before `getUpdateRemarks`, because it creates the
 * model and registers this presenter as the model's listener. The model's answer comes back
 * through `setRemarksResult`. That method always closes the loading view, then either shows the
 * error message or saves the remark and returns the view to the home screen.
 */
package com.norrerix.payrealization.ui.choice.presenter;

import android.content.Context;

import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.EquipmentDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.choice.interfaces.ChoiceActivityInterface;
import com.norrerix.payrealization.ui.choice.model.RemarksModel;
import com.norrerix.payrealization.ui.home.activity.ChangeEquipmentActivity;
import com.norrerix.payrealization.util.ToastUtil;

public class RemarksPresenter implements RemarksModel.IRemarksModel{

    private RemarksModel remarksModel;

    private Context context;
    private ChoiceActivityInterface.IRemarksView iRemarksView;

    /**
     * The model receives this presenter as its listener here, which is why results later arrive in
     * `setRemarksResult`. Calling the other methods before `init` would hit null fields.
     */
    public void init(Context context, ChoiceActivityInterface.IRemarksView iRemarksView) {
        this.iRemarksView = iRemarksView;
        this.context = context;

        remarksModel = new RemarksModel(this.context);
        remarksModel.setiRemarksModel(this);
    }

    public void getUpdateRemarks(String remarks) {
        iRemarksView.showRemarksLoading("正在备注中，请稍后");
        remarksModel.updateDevice(remarks);
    }

    @Override
    public void setRemarksResult(boolean isSuccess, String remarks, String msg) {
        // Loading is dismissed before the branch, so it closes on failure as well as success.
        iRemarksView.dismissRemarksLoading();
        if (!isSuccess) {
            ToastUtil.showShortToast(msg);
            return;
        }

        //更改数据库中数据
        BraceletEntrance.bluetoothDeviceContent.setRemarks(remarks);
        // The row is looked up by the in-memory device's name and MAC, so the memory copy and the
        // database row end up holding the same remark string.
        EquipmentDB equipmentDB = DBUtil.getEquipment(BraceletEntrance.bluetoothDeviceContent.getName(),BraceletEntrance.bluetoothDeviceContent.getMac());
        equipmentDB.remark = remarks;
        equipmentDB.saveOrUpdate();

        // The static flag on ChangeEquipmentActivity is set before leaving for home, so any later
        // reader of it sees the change.
        ChangeEquipmentActivity.isChangeRemark = true;
        iRemarksView.jumpHomeActivity();
    }
}
