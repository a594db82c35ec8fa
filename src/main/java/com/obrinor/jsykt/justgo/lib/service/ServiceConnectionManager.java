/*
 * Tracks Android service connections in a static map keyed by the caller context's class name plus
 * the service's class name, so each context/service pair has at most one Connection. connect
 * starts and/or binds the service according to BindMode and registers the pair. The Connection
 * stores the binder when the system delivers it, and getBinder reads it back. disconnect and
 * disconnectAll unbind wherever the recorded mode included binding and drop the entries, so a
 * later getBinder throws until connect runs again.
 */
package com.obrinor.jsykt.justgo.lib.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.obrinor.weconexbaselibrary.utils.Logger;

import java.util.Iterator;

public class ServiceConnectionManager {
    private static ServiceConnectionManager instance;
    /**
     * Static, so entries outlive any single manager instance; it holds at most one Connection per
     * key from getConnectionKey.
     */
    private static final ArrayMap<String, Connection> connections = new ArrayMap<>();

    private ServiceConnectionManager() { }

    public static ServiceConnectionManager getInstance() {
        if (instance == null) instance = new ServiceConnectionManager();
        return instance;
    }

    public enum BindMode {START, BIND, ALL}// 服务启动模式：start, bind, all:两者同时开启

    /**
     * Uses simple names, so two context objects of the same class share one key; for example, two
     * instances of one activity binding the same service reuse the first Connection.
     */
    private String getConnectionKey(@NonNull Context ctx, @NonNull Class<? extends Service> serviceCls) {
        return ctx.getClass().getSimpleName() + serviceCls.getSimpleName();
    }

    public void connect(
            @NonNull ServiceConnectionManager.BindMode flag,
            @NonNull Context ctx,
            @NonNull Class<? extends Service> serviceCls,
            @NonNull ConnectionListener listener) {

        Connection conn;
        // An existing entry is reused as it is: the listener from the first call stays, so a later
        // call's listener is never registered, and the mode changes only through the upgrade
        // below.
        if (!connections.containsKey(getConnectionKey(ctx, serviceCls))) {
            conn = new Connection(flag, serviceCls, listener);
            connections.put(getConnectionKey(ctx, serviceCls), conn);
        } else {
            conn = connections.get(getConnectionKey(ctx, serviceCls));
        }
        Intent service = new Intent(ctx, serviceCls);
        if (flag == ServiceConnectionManager.BindMode.ALL || flag == ServiceConnectionManager.BindMode.START)
            ctx.startService(service);
        if (flag == ServiceConnectionManager.BindMode.ALL || flag == ServiceConnectionManager.BindMode.BIND) {
            // Records that binding happened so disconnect will unbind; connect(START) followed by
            // connect(BIND) leaves mode ALL, while a BIND entry later connected with START keeps
            // mode BIND.
            if (conn.mode == ServiceConnectionManager.BindMode.START) conn.mode = ServiceConnectionManager.BindMode.ALL;
            // BIND_AUTO_CREATE creates the service if needed; the binder arrives later through
            // Connection.onServiceConnected, not during this call.
            ctx.bindService(service, conn, Context.BIND_AUTO_CREATE);
        }
    }

    public void disconnectAll(@NonNull Context ctx) {
        Iterator<String> iterator = connections.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Matches any key that contains the context's simple class name and removes it through
            // the iterator, which keeps the loop valid while the map shrinks.
            if (key.contains(ctx.getClass().getSimpleName())) {
                Connection conn = connections.get(key);
                // START-only entries were never bound, so unbinding is skipped for them; a started
                // service is not stopped here.
                if (conn.mode == ServiceConnectionManager.BindMode.ALL || conn.mode == ServiceConnectionManager.BindMode.BIND) {
                    ctx.unbindService(conn);
                }
                iterator.remove();
            }
        }
    }

    public void disconnect(@NonNull Context ctx, Class<? extends Service> serviceCls) {
        if (connections.containsKey(getConnectionKey(ctx, serviceCls))) {
            Connection conn = connections.get(getConnectionKey(ctx, serviceCls));
            if (conn.mode == ServiceConnectionManager.BindMode.ALL || conn.mode == ServiceConnectionManager.BindMode.BIND) {
                ctx.unbindService(conn);
            }
            connections.remove(getConnectionKey(ctx, serviceCls));
        }
    }

    public IBinder getBinder(@NonNull Context ctx, Class<? extends Service> serviceCls) {
        if (!connections.containsKey(getConnectionKey(ctx, serviceCls)))
            throw new RuntimeException("请先执行start方法，flag参数传入为ConnFlags.ALL或ConnFlags.BIND");
        Connection conn = connections.get(getConnectionKey(ctx, serviceCls));
        // Re-runs connect with the stored mode, which binds again; bindService delivers the binder
        // asynchronously, so this call can still return null, and a later call picks up the new
        // binder.
        if (conn.binder == null) {// 当binder为空时的补救措施
            Logger.error("getBinder", "++++++++++binder is null+++++++++");
            connect(conn.mode, ctx, conn.serviceClass, conn.listener);
        }
        return conn.binder;
    }

    private class Connection implements ServiceConnection {
        BindMode          mode;
        Class<? extends Service> serviceClass;
        IBinder           binder;
        ConnectionListener listener;


        public Connection(BindMode mode, Class<? extends Service> serviceClass, ConnectionListener listener) {
            this.serviceClass = serviceClass;
            this.mode = mode;
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A null binder leaves any earlier binder in place.
            if (binder != null) this.binder = binder;
            if (listener != null) listener.onConnected(name, binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            this.binder = null;// 连接意外断开的情况释放binder
            if (listener != null) listener.onDisconnected(name);
        }
    }

    /**
     * Receives the callbacks forwarded by Connection; only the listener given on the first connect
     * for a key is called.
     */
    public interface ConnectionListener {
        void onConnected(ComponentName name, IBinder binder);

        void onDisconnected(ComponentName name);
    }
}
