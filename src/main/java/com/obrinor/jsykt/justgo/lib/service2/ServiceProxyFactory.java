/*
 * Hands out dynamic proxies over registered service objects. The targets live in a static map
 * shared by every factory instance and preloaded with ServiceImpl for ApiService. getService wraps
 * the looked-up target in a proxy whose handler forwards each call unchanged, and register adds or
 * replaces a target for later lookups.
 */
package com.obrinor.jsykt.justgo.lib.service2;

import com.obrinor.jsykt.justgo.lib.api.ApiService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 本类描述:服务代理工厂
 * </p>
 *
 */

public class ServiceProxyFactory {

    private static final Map<Class<?>, Object> services = new HashMap<>();
    static {
        services.put(ApiService.class, new ServiceImpl());
    }

    private class ProxyHandler implements InvocationHandler {

        Object target;
        public ProxyHandler(Object target){
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Any exception thrown by the target arrives wrapped in InvocationTargetException
            // rather than as it was thrown.
            return method.invoke(target, args);
        }
    }


    public void register(Class<?> serviceClass, Object service) {
        services.put(serviceClass, service);
    }

    public static ServiceProxyFactory create() {
        return new ServiceProxyFactory();
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        // An unregistered class makes service null and throws NullPointerException here. The proxy
        // implements only the interfaces that the target's class declares directly, so the cast
        // succeeds only if serviceClass is one of them.
        return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(), service.getClass().getInterfaces(), new ProxyHandler(service));
    }
}
