/*
 * Lets a Service act as a UiHost. It returns itself as the context and null as the handler, and
 * every toast and loading call does nothing; subclasses may override these.
 */
package com.obrinor.weconexbaselibrary.service;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.obrinor.ui.UiHost;

public abstract class BaseService extends Service implements UiHost{
	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void showToastMessage(String message) {
	}

	@Override
	public void showToastMessage(String message, int duration) {
	}

	@Override
	public void showLoadding(String message) {
	}

	@Override
	public void showLoadding(String message, DialogInterface.OnCancelListener cancelListener, Runnable cancelCallback) {
	}

	@Override
	public void hidenLoadding() {
	}

}
