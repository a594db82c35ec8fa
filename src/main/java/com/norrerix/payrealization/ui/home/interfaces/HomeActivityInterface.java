/*
 * Declares, as nested interfaces with no logic of their own, the callbacks that the home package's
 * screens expose. Each interface pairs setters for shown values with show and dismiss calls for a
 * loading state or a message. ChangeEquipmentAdapter drives IChangeEquipmentView through
 * switchDevice and unbind.
 */
package com.norrerix.payrealization.ui.home.interfaces;

import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.norrerix.payrealization.data.database.EquipmentDB;

import java.util.List;

public class HomeActivityInterface {
    public interface IHomeView {
        void setBluetoothName(String bluetoothName);

        void setMacAddress(String macAddress);

        void setCardNumber(String cardNumber);

        void setBalance(String bluetoothName);

        void setRemarks(String macAddress);

        void setFirmwareVersion(String firmwareVersion);

        void showHomeLoading(String title);

        void dismissHomeLoading();

        void showHomeToast(String title);

        void showBindStatus(boolean isBind);
    }

    public interface IRechargeResultView {
        void showAgainRecharging(boolean isAutoEmpty, int surplus);


        void showRechargeSuccess();

        void showRechargeFail();

    }



    /**
     * ISearchRecordView and IRechargeRecordView declare the same five methods with the same
     * parameter types.
     */
    public interface ISearchRecordView {
        void setCardNumber(String cardNumber);

        void setBalance(String balance);

        void setRecordArrayList(List<SeTranRecordBean> seTranRecordBeen);

        void showRecordQuery(String msg);

        void dismissRecordQuery();
    }

    public interface IRechargeRecordView {
        void setCardNumber(String cardNumber);

        void setBalance(String balance);

        void setRecordArrayList(List<SeTranRecordBean> seTranRecordBeen);

        void showRecordQuery(String msg);

        void dismissRecordQuery();
    }


    public interface IRechargeSelectView {
        void setCardNumber(String cardNumber);

        void showRechargeLoading(String msg);

        void dismissRechargeLoading();
    }

    public interface IChangeEquipmentView {
        void setCurrentDevice(EquipmentDB equipmentDB);

        void setCurrentEquipment(EquipmentDB equipmentDB);

        void setChangeEquipmentArrayList(List<EquipmentDB> equipmentDBs);

        /**
         * ChangeEquipmentModel's switchDevices and unbindDevice take the same pair. They
         * disconnect only when this flag is true and the server returns code "0".
         */
        void switchDevice(EquipmentDB equipmentDB,boolean isDisconnect);

        void unbind(EquipmentDB equipmentDB,boolean isDisconnect);


        void showChangeEquipmentLoading(String msg);

        void dismissChangeEquipmentLoading();
    }
}
