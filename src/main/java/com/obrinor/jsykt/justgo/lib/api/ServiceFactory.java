package com.obrinor.jsykt.justgo.lib.api;

import com.obrinor.jsykt.justgo.lib.service2.ServiceProxyFactory;

public class ServiceFactory {
    /**
     * Every lookup is delegated to ServiceProxyFactory, and cls is passed through unchanged.
     */
    public static <T> T createService(Class<T> cls){
        return ServiceProxyFactory.create().getService(cls);
    }
}
