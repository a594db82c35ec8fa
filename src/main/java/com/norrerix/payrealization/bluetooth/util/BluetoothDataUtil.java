/*
 * Keeps the shared static BraceletEntrance.bluetoothDeviceContent in step with either a stored
 * EquipmentDB row or a device reported over Bluetooth. Each copy method first calls
 * newCurrentEquipment so the shared object exists, then overwrites only the fields it lists and
 * leaves the rest from whatever device was there before. clearBluetoothDevice drops the object
 * entirely, and saveCurrentDevice goes the other way by stamping the current database row.
 */
package com.norrerix.payrealization.bluetooth.util;

import com.norrerix.payrealization.bluetooth.device.BluetoothDeviceContent;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.EquipmentDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;

public class BluetoothDataUtil {

    private static String TAG = "BluetoothDataUtil";

    public static void saveCurrentDevice() {//更新最后连接的设备
        EquipmentDB equipmentDB = DBUtil.getCurrentEquipment();
        // With no current row, nothing is stamped or saved.
        if (equipmentDB == null) {
            return;
        }
        // Wall-clock milliseconds; saveOrUpdate then persists the new time on the row.
        equipmentDB.changeTime = System.currentTimeMillis();
        equipmentDB.saveOrUpdate();
    }

    public static void saveEquipmentDB(BluetoothDeviceContent
                                               deviceContent) {
        DBUtil.getEquipment(deviceContent.getName(), deviceContent.getMac());
        //标记首页需要刷新
        BraceletEntrance.isRefreshHome = true;
    }

    public static void saveChangeEquipment(EquipmentDB equipmentDB) {
        if (equipmentDB != null) {
            // Must come before the setters, because a null shared object would make the first
            // setter throw.
            BluetoothDataUtil.newCurrentEquipment();
            BraceletEntrance.bluetoothDeviceContent.setName(equipmentDB.name);
            // The row's code column holds the address, and aliasCode holds the card number.
            BraceletEntrance.bluetoothDeviceContent.setMac(equipmentDB.code);
            BraceletEntrance.bluetoothDeviceContent.setCardNumber(equipmentDB.aliasCode);
            BraceletEntrance.bluetoothDeviceContent.setBalance(equipmentDB.balance);
            BraceletEntrance.bluetoothDeviceContent.setFirmwareVersionNumber(equipmentDB.
                    firmwareVersion);

            BraceletEntrance.bluetoothDeviceContent.setMaker(equipmentDB.selectVendor);
            BraceletEntrance.bluetoothDeviceContent.setModel(equipmentDB.selectModel);
            // Remarks are not copied here, unlike in saveCurrentEquipment(EquipmentDB), so an
            // earlier device's remarks stay in place.
            BraceletEntrance.bluetoothDeviceContent.setId(equipmentDB.id);
        }
    }

    public static void newCurrentEquipment() {
        // Creates the object only when it is absent, so an existing one is reused and keeps any
        // fields the callers don't overwrite.
        if (BraceletEntrance.bluetoothDeviceContent == null) {
            BraceletEntrance.bluetoothDeviceContent = new BluetoothDeviceContent();
        }
    }

    //保存数据库中的
    public static void saveCurrentEquipment(EquipmentDB equipmentDB) {
        if (equipmentDB != null) {
            // Copies the same columns as saveChangeEquipment plus remark; a null row leaves the
            // shared object untouched.
            BluetoothDataUtil.newCurrentEquipment();
            BraceletEntrance.bluetoothDeviceContent.setMac(equipmentDB.code);
            BraceletEntrance.bluetoothDeviceContent.setName(equipmentDB.name);
            BraceletEntrance.bluetoothDeviceContent.setCardNumber(equipmentDB.aliasCode);
            BraceletEntrance.bluetoothDeviceContent.setBalance(equipmentDB.balance);
            BraceletEntrance.bluetoothDeviceContent.setFirmwareVersionNumber(equipmentDB.firmwareVersion);
            BraceletEntrance.bluetoothDeviceContent.setMaker(equipmentDB.selectVendor);
            BraceletEntrance.bluetoothDeviceContent.setModel(equipmentDB.selectModel);
            BraceletEntrance.bluetoothDeviceContent.setId(equipmentDB.id);
            BraceletEntrance.bluetoothDeviceContent.setRemarks(equipmentDB.remark);
        }
    }

    //保存蓝牙连接的
    public static void saveCurrentEquipment(BluetoothDeviceContent equipmentDB) {
        if (equipmentDB != null) {
            BluetoothDataUtil.newCurrentEquipment();
            // Values are copied one by one, so the shared object stays separate from the argument;
            // transaction fields such as orderId or tac are not carried over.
            BraceletEntrance.bluetoothDeviceContent.setName(equipmentDB.getName());
            BraceletEntrance.bluetoothDeviceContent.setMac(equipmentDB.getMac());
            BraceletEntrance.bluetoothDeviceContent.setCardNumber(equipmentDB.getCardNumber());
            BraceletEntrance.bluetoothDeviceContent.setBalance(equipmentDB.getBalance());
            BraceletEntrance.bluetoothDeviceContent.setFirmwareVersionNumber(equipmentDB.
                    getFirmwareVersionNumber());
            BraceletEntrance.bluetoothDeviceContent.setMaker(equipmentDB.getMaker());
            BraceletEntrance.bluetoothDeviceContent.setModel(equipmentDB.getModel());
            BraceletEntrance.bluetoothDeviceContent.setId(equipmentDB.getId());
            BraceletEntrance.bluetoothDeviceContent.setRemarks(equipmentDB.getRemarks());
        }
    }

    public static void clearBluetoothDevice() {
        // After this, readers of the shared field see null until a copy method recreates an empty
        // object.
        BraceletEntrance.bluetoothDeviceContent = null;
    }


}
