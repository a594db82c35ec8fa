package com.obrinor.wristband.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.obrinor.weconexbaselibrary.utils.Logger;

/**
 * Service操作器。
 */
public class ServiceOperator {
	
	public final String TAG = "ServiceOperator";
	private static ServiceOperator operator;
	/**
	 * Keyed by Context, one connection per context. A later start with the same context reuses the
	 * stored connection, with its first flags, class and callback.
	 */
	private static final ArrayMap<Context,OpetatorConnection> mConArrays = new ArrayMap<>();
	/**
	 * 连接标志
	 */
	public enum ConnFlags{
		/**
		 * 启动服务
		 */
		START,
		/**
		 * 绑定服务
		 */
		BIND,
		/**
		 * 启动和绑定服务
		 */
		ALL
	}
	
	/**
	 * Instances come only from getInstance.
	 */
	private ServiceOperator() {
	}
	
	public static ServiceOperator getInstance() {
		if (operator==null) {
			operator = new ServiceOperator();
		}
		return operator;
	}
	
	/**
	 * 打开服务，启动和绑定
	 * @param flags 连接标志
	 * @param context 上下文
	 * @param clazz 服务类
	 * @param callback 回调
	 */
	public void start(@NonNull ConnFlags flags , @NonNull Context context, @NonNull Class<? extends Service> clazz, @NonNull OperatorCallback callback) {
		OpetatorConnection connection;
		// For a known context only this call's flags and class pick what is started or bound; the
		// stored connection keeps its original values, except that a bind turns a stored START into ALL.
		if (!mConArrays.containsKey(context)) {
			connection = new OpetatorConnection(flags, clazz, callback);
			mConArrays.put(context,connection);
		}else{
			connection = mConArrays.get(context);
		}
		Intent intent = new Intent(context, clazz);
		if (flags == ConnFlags.ALL || flags == ConnFlags.START) {
			context.startService(intent);
		}
		if (flags == ConnFlags.ALL || flags == ConnFlags.BIND) {
			if (connection.flag == ConnFlags.START) {
				connection.flag = ConnFlags.ALL;
			}
			context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Unbinds only when the stored connection was made with ALL or BIND; a started service keeps
	 * running. Does nothing for an unknown context. Removing the entry makes the next start build
	 * a new connection.
	 */
	public void stop(@NonNull Context context){
		if(mConArrays.containsKey(context)){
			OpetatorConnection connection = mConArrays.get(context);
            if(connection.flag == ConnFlags.ALL || connection.flag == ConnFlags.BIND){
                context.unbindService(connection);
            }
            mConArrays.remove(context);
        }
	}

    /**
     * Throws unless start ran for this context. Without a binder it repeats start with the stored
     * arguments and, off the main thread, waits 300 ms; it returns null if onServiceConnected has
     * not run by then.
     */
    public IBinder getBinder(@NonNull Context context){
        if(!mConArrays.containsKey(context)){
            throw new RuntimeException("请先执行start方法，flag参数传入为ConnFlags.ALL或ConnFlags.BIND");
        }
        OpetatorConnection connection = mConArrays.get(context);
        if(connection.iBinder == null){
            start(connection.flag,context,connection.clazz,connection.callback);
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        }
        return connection.iBinder;
    }

	/**
	 * 操作器连接类
	 */
	private class OpetatorConnection implements ServiceConnection {
        Class<? extends Service> clazz;//服务类
        OperatorCallback callback;//回调
        IBinder iBinder;
        ConnFlags flag;
		public OpetatorConnection(ConnFlags flag , Class<? extends Service> clazz, OperatorCallback callback) {
		    this.clazz = clazz;
            this.flag = flag;
			this.callback = callback;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		    // A null binder is not stored but is still passed to the callback.
		    if(service!=null){
                this.iBinder = service;
            }
            if (callback!=null) {
                callback.onServiceConnected(name, service);
            }
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared so the next getBinder starts or binds again.
			iBinder = null;
            if (callback!=null) {
                callback.onServiceDisconnected(name);
            }
		}
	}
	
	/**
	 * 服务回调
	 */
	public interface OperatorCallback {
		/**
		 * 服务连接
		 * @param name
		 * @param service
		 */
		void onServiceConnected(ComponentName name, IBinder service);
		/**
		 * 服务断开
		 * @param name
		 */
		void onServiceDisconnected(ComponentName name);
	}
}
