// Stand-in for the Huawei Wallet transit-card AIDL interface (com.huawei.nfc.sdk.service.IHwTransitOpenService), not
// served by any registry here. Written from its callers jsykt AirIssueService and AbsHuaweiAirIssueBinder. Only the
// interface: the wallet behind it is a device stand-in. Stub.asInterface gives back the interface that the binder
// holds in this process (a service stand-in returns its Stub from onBind); a binder from another process, which
// would need the wallet's transaction codes, gives null.
// All methods but checkIssueCardConditions answer a JSON string.
package com.huawei.nfc.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IHwTransitOpenService extends IInterface {

    String queryCplc() throws RemoteException;

    String queryTrafficCardInfo(String issuerId, int dataType) throws RemoteException;

    String preIssueCard(Map params) throws RemoteException;

    String issueCard(Map params) throws RemoteException;

    String recharge(Map params) throws RemoteException;

    int checkIssueCardConditions(String issuerId) throws RemoteException;

    String deleteCard(Map params) throws RemoteException;

    abstract class Stub extends Binder implements IHwTransitOpenService {

        public static final String DESCRIPTOR = "com.huawei.nfc.sdk.service.IHwTransitOpenService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHwTransitOpenService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHwTransitOpenService) {
                return (IHwTransitOpenService) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
