/*
 * Callback contract between the decoding code and the scan screen. getActivity lets that code
 * reach the Android Activity behind the screen, which need not be the implementing object itself.
 */
package com.obrinor.library.qrcode_zxing;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.obrinor.library.qrcode_zxing.view.ViewfinderView;

/**
 * 扫码页面：相机预览由 CaptureActivityHandler 解码，解出后交给 handleDecode。
 */
public interface CaptureActivity {

	/** 扫描框视图 */
	ViewfinderView getViewfinderView();

	/** 解码成功；barcode 为解出的图片，相机预览解出时为 null */
	void handleDecode(Result result, Bitmap barcode);

	/** 开始（重新）解码时重画扫描框 */
	void drawViewfinder();

	Activity getActivity();
}
