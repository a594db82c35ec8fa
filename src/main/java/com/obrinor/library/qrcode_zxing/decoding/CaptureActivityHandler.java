/*
 * Runs the scan loop between the camera, a background "decode" thread and the capture page. The
 * constructor sets the reader hints, starts that thread, starts the preview and asks CameraManager
 * for one frame, which reaches decodeHandler as a DECODE message. decode runs on the decode thread
 * and posts DECODE_SUCCEEDED or DECODE_FAILED back to this handler, which runs on the thread that
 * constructed it. A failure requests the next frame, and a success hands the result to the page
 * and stops requesting. The decoding flag is shared: once it is false, late messages are ignored,
 * and quit clears it before stopping the preview and the thread.
 */
package com.obrinor.library.qrcode_zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obrinor.library.qrcode_zxing.CaptureActivity;
import com.obrinor.library.qrcode_zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码流程：开始预览，逐帧在解码线程里解码，解不出就取下一帧，解出后交给页面的 handleDecode 并停止取帧。
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * DECODE goes to decodeHandler with the frame bytes in obj and the width and height in arg1
	 * and arg2; the other two codes come back to this handler.
	 */
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final CaptureActivity activity;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private boolean decoding;

	/**
	 * @param decodeFormats 要识别的码制，null 时识别全部
	 * @param characterSet 文字编码，null 时自动判断
	 */
	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		// An absent key leaves ZXing on its default, so a null argument simply omits that hint.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		multiFormatReader.setHints(hints);

		// getLooper returns null for a thread that has not started, so start must come first.
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == DECODE) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};

		decoding = true;
		CameraManager.getInstance().startPreview();
		// Asks for a single frame; a further frame is requested only after a failed decode, so
		// this class has one request outstanding at a time.
		CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	/** 在解码线程里解一帧，结果发回本 handler */
	private void decode(byte[] data, int width, int height) {
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
				CameraManager.getInstance().buildLuminanceSource(data, width, height)));
		try {
			// ReaderException is the parent of the not-found, checksum and format failures, so any
			// frame without a readable code ends up here.
			Result result = multiFormatReader.decodeWithState(bitmap);
			// The message targets this handler, so the result is processed on this handler's
			// thread, not on the decode thread.
			obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
		} catch (ReaderException e) {
			sendEmptyMessage(DECODE_FAILED);
		} finally {
			// Resets after every frame, success or failure, so no reader state carries into the
			// next decode.
			multiFormatReader.reset();
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (!decoding) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			// Cleared before handleDecode, so any success already queued behind this one is
			// dropped by the check above.
			decoding = false;
			activity.handleDecode((Result) message.obj, null);
		} else if (message.what == DECODE_FAILED) {
			CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	/** 页面暂停时调用：停止预览和解码线程 */
	public void quit() {
		decoding = false;
		CameraManager.getInstance().stopPreview();
		// Stopping the looper discards any DECODE messages still queued on the decode thread.
		decodeThread.quit();
		// Removes results that decode posted before the thread stopped, so they never reach the
		// page.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
