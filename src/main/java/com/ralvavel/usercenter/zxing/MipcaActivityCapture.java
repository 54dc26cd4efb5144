/*
 * Shows the camera preview full-screen and tries to read a QR code from every preview frame. On
 * the first success it broadcasts the text and closes. The camera is opened once the surface
 * exists. It is freed by a single release step, which runs after a decode, when the surface is
 * destroyed, and in onPause.
 */
package com.ralvavel.usercenter.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.io.IOException;

/**
 * 扫二维码：相机预览的每一帧交给zxing识别，识别出来后广播 com.ralvavel.friendscenter.QRCODE（extra "result"）并关闭
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	public static final String ACTION_QRCODE = "com.ralvavel.friendscenter.QRCODE";
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		setContentView(preview);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			ToastUtils.showShort(this, "无法打开相机");
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The camera parameter shadows the field. The frame is read as luminance only, using its
		// first width*height bytes, which form the Y plane in the default NV21 preview format.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			String result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Releasing first clears the preview callback, so no later frame can decode and
			// broadcast a second time.
			release();
			sendBroadcast(new Intent(ACTION_QRCODE).putExtra("result", result));
			finish();
		} catch (ReaderException e) {
			// 这一帧里没有二维码，等下一帧
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		release();
	}

	private void release() {
		// The null check lets release run more than once: after a decode, the later
		// surfaceDestroyed and onPause calls find nothing to free.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
