/*
 * Declares presenter-side contracts for the home screens as nested interfaces with no logic.
 * IRecordPresenter has the same method names as the record views, but its list holds
 * TranRecordBean rather than the SeTranRecordBean the views accept.
 */
package com.norrerix.payrealization.ui.home.interfaces;

import com.norrerix.etublecore.business.recharge.TranRecordBean;
import com.norrerix.payrealization.data.database.EquipmentDB;

import java.util.List;

public class HomePresenterInterface {
    public interface IHomePresenter {
        void bindNewEquipment();
        boolean isInConnection();
        void setHomeInfo(EquipmentDB equipmentDB,boolean isFirst);
        void dismissLoading();
        void showHomeLoading(String msg);
    }

    public interface IRecordPresenter {
        void setCardNumber(String cardNumber);

        void setBalance(String balance);

        void setRecordArrayList(List<TranRecordBean> seTranRecordBeen);

        void showRecordQuery(String msg);

        void dismissRecordQuery();

    }

    public interface IRechargeSelectPresenter {
        void fastRechargeOrders();

        void validateRequest();

        void showRechargeLoading(String msg);

        void dismissRechargeLoading();
    }

}
