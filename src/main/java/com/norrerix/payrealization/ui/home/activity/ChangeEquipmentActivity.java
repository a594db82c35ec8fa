/*
 * Lists the stored bracelet equipment and lets the user edit the current device's remark or unbind
 * it. The presenter loads the equipment and hands it back through setChangeEquipmentArrayList. The
 * first entry becomes the current device: it is shown in the top section and saved through
 * BluetoothDataUtil. Every later entry goes to the adapter, which receives this activity as its
 * view so it can call back into unbind and switchDevice. If the list comes back empty, the
 * activity disconnects the bracelet and closes itself.
 */
package com.norrerix.payrealization.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseActivity;
import com.norrerix.payrealization.bluetooth.util.BluetoothDataUtil;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.EquipmentDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.choice.activity.RemarksActivity;
import com.norrerix.payrealization.ui.home.adapter.ChangeEquipmentAdapter;
import com.norrerix.payrealization.ui.home.interfaces.HomeActivityInterface;
import com.norrerix.payrealization.ui.home.presenter.ChangeEquipmentPresenter;
import com.norrerix.payrealization.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeEquipmentActivity extends BaseActivity implements HomeActivityInterface.IChangeEquipmentView{

    private Context context;
    private ChangeEquipmentPresenter changeEquipmentPresenter = new ChangeEquipmentPresenter();

    //当前设备部分
    private LinearLayout in_current_equipment;
    /**
     * tv_bind_equipment is bound to the unbind view id. Its click listener is attached only in
     * setCurrentDevice, so unbinding stays inert until a current device with a name or code has
     * been shown.
     */
    private TextView tv_bluetooth_name, tv_mac, tv_change_equipment, tv_bind_equipment;
    private TextView tv_change_remarks;//备注

    private String TAG = "ChangeEquipmentActivity";
    /**
     * Holds the last list delivered by the presenter, with index 0 as the current device. Both
     * click actions read that first entry.
     */
    private List<EquipmentDB> arrayList = new ArrayList<>();

    private RecyclerView rv_equipment_list;

    /**
     * While this static flag is true, every onResume reloads the equipment list. Nothing in this
     * class resets it.
     */
    public static boolean isChangeRemark = false;//判断是否刚修改了备注，用于在OnResume()中刷新列表

    private ChangeEquipmentAdapter changeEquipmentAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeEquipmentActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initViews() {
        setContentView(R.layout.change_equipment_activity);
        setOrdinaryTitle("切换设备");
        setOrdinaryBack(true);

        in_current_equipment = findViewById(R.id.in_current_equipment);
        tv_bluetooth_name = findViewById(R.id.tv_bluetooth_name);
        tv_mac = findViewById(R.id.tv_mac);
        tv_change_equipment = findViewById(R.id.tv_change_equipment);
        tv_bind_equipment = findViewById(R.id.tv_unbind_equipment);

        rv_equipment_list = findViewById(R.id.rv_equipment_list);

        tv_change_remarks = findViewById(R.id.tv_change_remarks);
        // The text view with the change-equipment id is relabelled as edit remark, and onClick
        // opens RemarksActivity for it.
        tv_change_equipment.setText("修改备注");
        rv_equipment_list.setLayoutManager(new LinearLayoutManager(this));
        changeEquipmentAdapter = new ChangeEquipmentAdapter(this, this);
        rv_equipment_list.setAdapter(changeEquipmentAdapter);

        // Shows the remark held by BraceletEntrance until the presenter's list arrives and
        // setCurrentDevice replaces it with the stored remark.
        ViewUtil.setRemarksTextView(tv_change_remarks, BraceletEntrance.bluetoothDeviceContent
                .getRemarks());
    }

    @Override
    public void initBasic() {
        context = this;
        changeEquipmentPresenter.init(this, this);
        // The presenter must be initialised with this context and view before refreshEquipment,
        // since the result comes back through the view callbacks.
        changeEquipmentPresenter.refreshEquipment();
    }

    @Override
    public void initListener() {
        tv_change_equipment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_unbind_equipment) {
            //删除绑定设备
            if (arrayList != null) {
                // The current entry is looked up again in the database by its name and code, so
                // unbind gets the stored record rather than the list element.
                EquipmentDB equipmentDB = DBUtil.getAppointEquipment(arrayList.get(0).name, arrayList.get(0).code);
                unbind(equipmentDB, true);
            }
        } else if (id == R.id.tv_change_equipment) {
            //修改设备备注
            if (arrayList != null && !arrayList.isEmpty()) {
                // As with unbinding, the remark screen gets the database copy's vendor, name, code
                // and remark, not the values in the list.
                EquipmentDB equipmentDB = DBUtil.getAppointEquipment(arrayList.get(0).name, arrayList.get(0).code);
                RemarksActivity.start(context, equipmentDB.selectVendor, equipmentDB.name,
                        equipmentDB.code, equipmentDB.remark);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isChangeRemark) {
            changeEquipmentPresenter.refreshEquipment();
        }
    }

    @Override
    public void showChangeEquipmentLoading(String text) {
        showLoading(text);
    }

    @Override
    public void dismissChangeEquipmentLoading() {
        dismissLoading();
    }

    @Override
    public void setChangeEquipmentArrayList(List<EquipmentDB> arrayList) {
        Log.d("Magic", "setChangeEquipmentArrayList(): " + arrayList);
        // clear() empties the previous list object, then the field is repointed to the new list.
        this.arrayList.clear();//先把数据源置空
        this.arrayList = arrayList;
        if (arrayList.size() != 0) {
            // Any saved Bluetooth device is cleared before setCurrentDevice saves the new first
            // entry.
            BluetoothDataUtil.clearBluetoothDevice();
            //第一个设备为当前设备
            setCurrentDevice(arrayList.get(0));

            // The adapter gets every entry except the first. For example, a list of three yields
            // entries 1 and 2, and a list of one yields an empty adapter list.
            List<EquipmentDB> equipmentDBs = new ArrayList<>();
            if (arrayList.size() > 1) {
                for (int i = 1; i < arrayList.size(); i++) {
                    equipmentDBs.add(arrayList.get(i));
                }
            }

            if (changeEquipmentAdapter != null) {
                changeEquipmentAdapter.setArrayList(equipmentDBs);
            }
        } else {
            //列表为空，说明已经没有任何设备绑定，断开蓝牙并返回上一页
            in_current_equipment.setVisibility(View.GONE);

            // No equipment is left, so the bracelet is disconnected, saved device data is cleared
            // and the screen closes.
            BraceletEntrance.disconnect(context);
            BluetoothDataUtil.clearBluetoothDevice();
            finish();
        }
    }

    @Override
    public void setCurrentDevice(EquipmentDB equipmentDB) {
        Log.d("Magic", "setCurrentDevice(): " + equipmentDB);
        // The section is hidden only when both name and code are empty; one non-empty value is
        // enough to show it.
        if (TextUtils.isEmpty(equipmentDB.name) && TextUtils.isEmpty(equipmentDB.code)) {
            in_current_equipment.setVisibility(View.GONE);
        } else {
            in_current_equipment.setVisibility(View.VISIBLE);
            tv_bluetooth_name.setText(equipmentDB.name);
            tv_mac.setText(equipmentDB.code);
            // An empty remark is displayed as the "未备注" placeholder.
            ViewUtil.setRemarksTextView(tv_change_remarks, TextUtils.isEmpty(equipmentDB
                    .remark) ? "未备注" : equipmentDB.remark);
            tv_bind_equipment.setOnClickListener(this);
            setCurrentEquipment(equipmentDB);
        }
    }

    @Override
    public void setCurrentEquipment(EquipmentDB equipmentDB) {
        // Saves this entry as the chosen equipment through BluetoothDataUtil, so the saved device
        // follows whatever entry is shown as current.
        BluetoothDataUtil.saveChangeEquipment(equipmentDB);
    }

    @Override
    public void unbind(EquipmentDB equipmentDB, boolean notNull) {
        changeEquipmentPresenter.unbind(equipmentDB, notNull);
    }

    /**
     * Called from the adapter for a non-current entry, and passed straight to the presenter's
     * switchDevices.
     */
    @Override
    public void switchDevice(EquipmentDB equipmentDB, boolean notNull) {
        changeEquipmentPresenter.switchDevices(equipmentDB, notNull);
    }


}
