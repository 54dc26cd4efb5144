/*
 * Encodes text as a QR bitmap of the requested size, optionally pastes a logo in the centre,
 * writes the result to a file as PNG and returns it. It returns null when encoding or the file
 * write fails, so a bitmap built before a failed write is dropped.
 */
package com.ralvavel.usercenter.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成：logo画在中间，图片另存到filePath
 */
public class QRCodeUtil {

	public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 高容错，中间的logo挡住一部分也能识别
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// Leaves a quiet zone one module wide around the code.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			// A row-major ARGB array: module (x, y) goes to index y*width+x, so a 300x300 request
			// needs 90,000 entries.
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			if (logoBm != null) {
				// The logo is scaled into a centred square one fifth of the width wide: for
				// 300x300 that is 60 px, from (120,120) to (180,180).
				int size = widthPix / 5;
				Rect dst = new Rect((widthPix - size) / 2, (heightPix - size) / 2, (widthPix + size) / 2, (heightPix + size) / 2);
				new Canvas(bitmap).drawBitmap(logoBm, null, dst, null);
			}
			FileOutputStream out = new FileOutputStream(filePath);
			try {
				// PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
