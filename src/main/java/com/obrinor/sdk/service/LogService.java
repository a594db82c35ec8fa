/*
 * Exposes the log service through a static field that is set on create and on bind and cleared on
 * unbind, so getRunService returns null after unbinding; bound clients can also reach the service
 * through MyBinder.
 */
package com.obrinor.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 日志服务
 */
public class LogService extends Service{
	private static LogService service;
	
	public static LogService getRunService() {
		return service;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		service = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		service = this;
		return new MyBinder();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		service = null;
		return super.onUnbind(intent);
	}
	
	public class MyBinder extends Binder{
		public LogService getInstance(){
			return LogService.this;
		}
	}
	
}
