/*
 * Reads the bracelet's secure element for a transaction-record screen and reports through an
 * ITranRecordModel listener, which must be set with setiTranRecordModel before any call. A
 * successful readSeData leaves the element powered on, so getTranRecordList can read records next;
 * that method powers the element off in its callback, and powerOff switches it off directly.
 */
package com.norrerix.payrealization.ui.home.model;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melsadex.ble.bean.response.BaseResponse;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.melsadex.ble.callback.ResponseCallback;
import com.melsadex.ble.connection.BlePlatform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranRecordModel {
    private ITranRecordModel iTranRecordModel;
    private Context context;

    public void setiTranRecordModel(ITranRecordModel iTranRecordModel) {
        this.iTranRecordModel = iTranRecordModel;
    }

    public TranRecordModel(Context context) {
        this.context = context;
    }

    /**
     * Unlike the home screen's read, the card number is mandatory here and values are stored as
     * objects, with the balance kept as a boxed float rather than text.
     */
    public void readSeData() {
        new AsyncTask<Void, Void, Map<String, Object>>() {

            @Override
            protected Map<String, Object> doInBackground(Void... voids) {
                Map<String, Object> map = new HashMap<>();
                if (!BlePlatform.restore(context).powerOnSe()) {
                    return map;
                }
                if (BlePlatform.restore(context).verifySe()) {
                    float balance = BlePlatform.restore(context).getSeBalance();
                    SeCardNumberBean seCardNumberBean = BlePlatform.restore(context).getSeCardNumber();
                    // A null bean or an empty card number powers the element off and fails the
                    // whole read.
                    if (seCardNumberBean == null || TextUtils.isEmpty(seCardNumberBean.cardNumber)) {
                        BlePlatform.restore(context).powerOffSe();
                        return map;
                    }
                    String cardNumber = seCardNumberBean.cardNumber;
                    map.put("balance", balance);
                    map.put("cardNumber", cardNumber);
                } else {
                    return map;
                }
                // On success the element stays powered on, so a following getTranRecordList or
                // powerOff must switch it off.
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, Object> stringObjectMap) {
                if (stringObjectMap.size() <= 0) {
                    // The empty map, not null, is passed on failure, so the listener can read it
                    // without a null check.
                    iTranRecordModel.setSeDataResult(false, stringObjectMap, "获取数据失败");
                    return;
                }
                iTranRecordModel.setSeDataResult(true, stringObjectMap, "获取数据成功");
            }
        }.execute();
    }

    public void getTranRecordList() {
        // Requests transaction records with 10 as the count argument; results arrive in the
        // platform callback.
        BlePlatform.restore(context).getSeTranRecords(10, new ResponseCallback<BaseResponse<List<SeTranRecordBean>>>() {
            @Override
            public void onResponse(BaseResponse<List<SeTranRecordBean>> baseResponse) {
                // Power-off comes first, so the element is switched off whatever the response
                // holds.
                BlePlatform.restore(context).powerOffSe();
                if (baseResponse == null) {
                    iTranRecordModel.setTranResult(false, null, "获取交易记录失败");
                    return;
                }
                // Only a null list fails; an empty list is reported as success.
                if (baseResponse.result == null) {
                    iTranRecordModel.setTranResult(false, null, "获取交易记录失败");
                    return;
                }
                List<SeTranRecordBean> blePayRecords = baseResponse.result;
                iTranRecordModel.setTranResult(true, blePayRecords, "获取交易记录成功");
            }
        });
    }

    public void powerOff() {
        BlePlatform.restore(context).powerOffSe();
    }

    public interface ITranRecordModel {
        void setSeDataResult(boolean isSuccess, Map<String, Object> map, String msg);

        void setTranResult(boolean isSuccess, List<SeTranRecordBean> list, String msg);
    }
}
