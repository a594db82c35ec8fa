/*
 * Hosts card operations as an Android bound service, with subclasses supplying the operate service
 * and the binder through two factory methods. On bind, the operate service is created and
 * initialised with this service and the bind intent, and only then wrapped in a binder that goes
 * back to the client. If initialisation throws, a broadcast goes out through the shared broadcast
 * operator and the client gets no binder. Unbinding releases the operate service and clears both
 * fields.
 */
package com.obrinor.jsykt.justgo.nfc.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.obrinor.jsykt.justgo.nfc.operator.OperatorManager;
import com.obrinor.jsykt.justgo.nfc.service.TsmOperateService;
import com.obrinor.jsykt.justgo.nfc.component.binder.TsmBinderBase;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.net.UnknownServiceException;

public abstract class AirIssueBaseService extends Service {
    private static final String TAG = "AirIssueService";

    private TsmBinderBase binder;
    private TsmOperateService operateService;

    private void initService(Intent intent) throws UnknownServiceException{
        // An existing binder means initialisation already succeeded, so repeated binds reuse it
        // without creating a second operate service.
        if(this.binder!=null){
            return;
        }

        operateService = createOperateService();
        // When the factory returns null, binder stays null and onBind returns null to the client.
        if(operateService!=null){
            operateService.initService(this,intent);
            binder = createBinder(operateService);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The binder is dropped, so a later onBind builds it again through initService.
        if(operateService!=null){
            operateService.release();
            operateService = null;
        }
        binder = null;
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        try {
            initService(intent);
        } catch (UnknownServiceException e) {
            //发送广播.
            OperatorManager.getInstance().getOperator(OperatorManager.TYPE_BROADCAST).sendBroadcast(AirIssueBaseService.this);
            Logger.error(TAG,e.getMessage());
        }
        // This is still null if initService threw, because createBinder only runs after
        // initialisation succeeds.
        return this.binder;
    }

    /**
     * 创建 操作服务
     * */
    protected abstract TsmOperateService createOperateService();

    /**
     * 创建 Binder
     * */
    protected abstract TsmBinderBase createBinder(TsmOperateService operateService);
}
