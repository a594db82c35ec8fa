/*
 * Renders ZXing bit matrices as ARGB_8888 Android bitmaps and combines them with other images. It
 * can produce an EAN-13 barcode, a plain QR code, a QR code with an optional centred logo, a
 * simple overlay of two bitmaps, or a card image with a QR code centred on a background and a
 * number drawn beneath it. Each encoder copies the matrix pixel by pixel and paints set modules
 * opaque black. A WriterException is logged and the encoder returns null.
 */
package com.obrinor.sdk.utils.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtil {

	private static final String TAG = "QRCodeUtil";

	/**
	 * Encodes content as an EAN-13 barcode sized width by height. Bars are opaque black and every
	 * other pixel keeps the array's default 0, so it is fully transparent. If encoding fails, the
	 * bitmap is never created and null is returned.
	 */
	public static Bitmap createSingle(String content, int width, int height) {
		Bitmap singleBitmap = null;
		try {
			MultiFormatWriter writer = new MultiFormatWriter();
			BitMatrix martix = writer.encode(content,
					BarcodeFormat.EAN_13, width, height);
			int w = width;
			int h = height;
			singleBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (martix.get(x, y)) {
						pixels[y * w + x] = 0xff000000;
					}
				}
			}
			singleBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		} catch (WriterException e) {
			Logger.error(TAG, e.getMessage());
		}
		return singleBitmap;
	}

	/**
	 * Encodes content as a UTF-8 QR code with ZXing's default margin and error correction. The
	 * bitmap takes its size from the returned matrix. Pixels that are not set are left at 0, so
	 * the light modules are transparent rather than white.
	 */
	public static Bitmap createQRCode(String content, int widthAndHeight) {
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		try {
			MultiFormatWriter writer = new MultiFormatWriter();
			BitMatrix matrix = writer.encode(content,
					BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = 0xff000000;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (WriterException e) {
			Logger.error(TAG, e.getMessage());
		}
		return null;
	}

	/**
	 * Unlike createQRCode, this uses error correction level M and a zero margin, so the code fills
	 * the bitmap edge to edge. Light modules are painted opaque white (-1 is 0xffffffff). When
	 * logoBitmap is non-null, the result passes through addLogo.
	 */
	public static Bitmap createQRImage(String url, final int widthAndHeight,
			Bitmap logoBitmap) {
		try {
			Map<EncodeHintType, Object> hashMap = new HashMap<EncodeHintType, Object>();
			hashMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hashMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
			hashMap.put(EncodeHintType.MARGIN, 0);
			BitMatrix matrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hashMap);

			int width = widthAndHeight;
			int height = widthAndHeight;
			// Pixel index is row-major: pixel (x, y) sits at y * width + x, which is the layout
			// setPixels expects with stride width.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = -1;
					}

				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			if (logoBitmap != null) {
				return addLogo(bitmap, logoBitmap);
			}
			return bitmap;
		} catch (WriterException e) {
			Logger.error(TAG, e.getMessage());
		}
		return null;
	}

	/**
	 * 将第二张图片叠加到第一张图片上，产生一个新的图片
	 */
	public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
		// The output takes its size and config from firstBitmap. secondBitmap is drawn from the
		// top-left corner, and any part beyond the first bitmap's bounds is clipped.
		Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(),
				firstBitmap.getHeight(), firstBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(firstBitmap, new Matrix(), null);
		canvas.drawBitmap(secondBitmap, 0, 0, null);
		return bitmap;
	}

	/**
	 * bitmap 用于生产二维码图片覆盖到背景图片上
	 *
	 */
	public static Bitmap getSavedQRCode(Context context, Bitmap bgPic,
			Bitmap qrPic, String localCardNo) {
		// A missing background yields null, while a missing QR image falls back to the unchanged
		// background. The zero-size checks below follow the same split.
		if (bgPic == null) {
			return null;
		}
		if (qrPic == null) {
			return bgPic;
		}

		int bgWidth = bgPic.getWidth();
		int bgHeight = bgPic.getHeight();
		YTLogUtil.Log.i("DRAW PIC", "***** background:width:" + bgWidth
				+ ", height:" + bgHeight);
		int qrPicWidth = qrPic.getWidth();
		int qrPicHeight = qrPic.getHeight();
		YTLogUtil.Log.i("DRAW PIC", "***** qr pic:width:" + qrPicWidth
				+ ", height:" + qrPicHeight);
		if ((bgWidth == 0) || (bgHeight == 0)) {
			return null;
		}
		if ((qrPicWidth == 0) || (qrPicHeight == 0)) {
			return bgPic;
		}
		Paint paint = new Paint();
		// The background width as a float, used to centre the text horizontally.
		float bgSacle = bgWidth * 1.0f;
		Bitmap newQRPic = Bitmap.createBitmap(bgWidth, bgHeight,
				Bitmap.Config.ARGB_8888);
		Bitmap savedQRPic = null;

		try {

			Canvas canvas = new Canvas(newQRPic); // 初始化画布绘制的图像到icon上

			canvas.drawBitmap(bgPic, 0, 0, paint);

			// The QR image is centred without scaling. For example, with a 720x1280 background and
			// a 400x400 QR, it is drawn at (160, 440).
			canvas.drawBitmap(qrPic, (bgWidth - qrPicWidth) / 2,
					(bgHeight - qrPicHeight) / 2, paint);

		float mDensity = context.getResources().getDisplayMetrics().density;
			Paint textPaint = new Paint();
			textPaint.setColor(Color.BLACK);
			// Text size is 16dp converted to pixels. At density 2 it is 32px.
			textPaint.setTextSize(16 * mDensity);
			textPaint.setAlpha(255);
			textPaint.setTypeface(Typeface.create("System", Typeface.NORMAL));
			float x  = (bgSacle -  textPaint.measureText(localCardNo)) / 2;
			// y is the bottom edge of the centred QR image. In the 720x1280 / 400x400 example it
			// is (1280 + 400) / 2 = 840, so at density 2 the text baseline lands at 840 + 84 =
			// 924.
			int y = (bgHeight + qrPicHeight) / 2;

			canvas.drawText(localCardNo, x, y + 42f * mDensity,
					textPaint);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			// Set only after all drawing succeeds, so any exception thrown while drawing makes the
			// method return null.
			savedQRPic = newQRPic;

		} catch (Exception e) {
			YTLogUtil.Log.e("qr util", "***** invalid bitmap");
			e.getStackTrace();
		}
		return savedQRPic;

	}

	/**
	 * 在二维码中间添加logo，产生一个新的图片
	 */
	private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
		if (qrBitmap == null) {
			return null;
		}
		if (logoBitmap == null) {
			return qrBitmap;
		}
		int bitmapWidth = qrBitmap.getWidth();
		int bitmapHeight = qrBitmap.getHeight();
		int logoWidth = logoBitmap.getWidth();
		int logoHeight = logoBitmap.getHeight();
		if ((bitmapWidth == 0) || (bitmapHeight == 0)) {
			return null;
		}
		if ((logoWidth == 0) || (logoHeight == 0)) {
			return qrBitmap;
		}
		// Scales the logo to one sixth of the QR width, keeping its aspect ratio. For example, a
		// 600px QR and a 200px logo give 600 / 6 / 200 = 0.5.
		float sacle = bitmapWidth * 1.0f / 6 / logoWidth;
		Bitmap newbmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		Bitmap result = null;

		try {
			Canvas canvas = new Canvas(newbmp); // 初始化画布绘制的图像到icon上

			canvas.drawBitmap(qrBitmap, 0, 0, null); // 在 0，0坐标开始画入二维码

			// The scale is anchored at the QR centre, and the logo is then drawn at the position
			// that centres it before scaling, so it stays centred. In the example, the 200x200
			// logo placed at (200, 200) ends up 100x100 at (250, 250).
			canvas.scale(sacle, sacle, bitmapWidth / 2, bitmapHeight / 2);

			canvas.drawBitmap(logoBitmap, (bitmapWidth - logoWidth) / 2,
					(bitmapHeight - logoHeight) / 2, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);

			canvas.restore();
			result = newbmp;

		} catch (Exception e) {
			e.getStackTrace();
		}

		return result;
	}
}
