/*
 * Process-wide singleton that stores one service class and one context, then fetches that
 * service's binder from ServiceConnectionManager and casts it to TsmBinderBase. setServiceClass
 * must run before either getter. getBinder also needs setContext, while getBinderFor takes the
 * context on each call and still uses the stored class.
 */
package com.obrinor.jsykt.justgo.lib.service;

import android.app.Service;
import android.content.Context;

import com.obrinor.jsykt.justgo.nfc.component.binder.TsmBinderBase;

public class ServiceBinderHolder {

    private static ServiceBinderHolder      instance;
    private        Class<? extends Service> serviceClass;
    private Context context;

    private ServiceBinderHolder() {
    }

    public static ServiceBinderHolder getInstance() {
        if (instance == null) {
            instance = new ServiceBinderHolder();
        }
        return instance;
    }

    public void setServiceClass(Class<? extends Service> cls) {
        this.serviceClass = cls;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public TsmBinderBase getBinder() {
        return (TsmBinderBase) ServiceConnectionManager.getInstance().getBinder(context, serviceClass);
    }

    public TsmBinderBase getBinderFor(Context context) {
        return (TsmBinderBase) ServiceConnectionManager.getInstance().getBinder(context, serviceClass);
    }

}
