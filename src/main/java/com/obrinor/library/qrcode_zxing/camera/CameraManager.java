/*
 * Process-wide singleton created by init and fetched by getInstance, which returns null until init
 * has run. The camera field and the previewing flag let open, start, stop and close each be called
 * repeatedly without repeating work. openDriver and then startPreview must come before
 * requestPreviewFrame, which does nothing otherwise. closeDriver releases the camera and resets
 * the flag.
 */
package com.obrinor.library.qrcode_zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 扫码用的相机（android.hardware.Camera）：打开/关闭、预览、按需取一帧预览数据，以及扫描框位置。
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;
	private Rect framingRect;
	private boolean previewing;

	/** 页面创建时调用一次 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	private CameraManager() {
	}

	/**
	 * 打开后置相机，预览画到 holder 上（竖屏，旋转 90 度）
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("没有可用的相机");
			}
			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(90);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot callback before stopping, so that a frame request made
			// earlier does not fire after the preview has stopped.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 取下一帧预览：handler 收到 what=message，arg1/arg2 为预览宽高，obj 为 YUV 数据
	 */
	public void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null && previewing) {
			// A one-shot callback delivers a single frame, so the handler must call
			// requestPreviewFrame again for each further frame.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	/** 扫描框在屏幕上的位置（由页面按屏幕尺寸算出） */
	public void setManualFramingRect(Rect rect) {
		framingRect = rect;
	}

	public Rect getFramingRect() {
		return framingRect;
	}

	/** 整帧预览数据作为解码源 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// Uses the full frame with no crop and no horizontal flip. For a 1280x720 preview, the
		// source covers all 1280x720 pixels, whatever getFramingRect returns.
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}
}
