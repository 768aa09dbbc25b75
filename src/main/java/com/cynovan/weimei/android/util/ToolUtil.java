/*
 * Static helpers used across the app: an empty-text check, a progress dialog, network and screen
 * queries, dp-to-pixel conversion, date formatting, a whole-body HTTP download, and shrinking an
 * image to a JPEG of at most 32 KB. None of them keeps state; each call stands alone.
 */
package com.cynovan.weimei.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolUtil {

	/** Largest thumbnail imageZoom32 gives: 32 KB. */
	private static final int MAX_THUMB = 32 * 1024;

	public static boolean isEmpty(String str) {
		// Null and "" count as empty; whitespace alone does not.
		return str == null || str.length() == 0;
	}

	public static ProgressDialog createProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// The Back key can't dismiss this dialog, so whoever shows it must dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}

	public static boolean isConnectToNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the manager gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
		// is 4.5, which becomes 5 instead of 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** A time in milliseconds as a date such as 2014-05-02. */
	public static String toDataString(long time) {
		// SimpleDateFormat uses the device's default time zone, so the same instant can fall on
		// different dates on different devices.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** The bytes at url, or null when they can't be had. */
	public static byte[] loadByteArrayFromNetwork(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(30000);
			// Any status other than 200 gives null, without reading a body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] imageZoom32(byte[] data) {
		// Decodes the bytes into a bitmap, then shrinks it as the next method does.
		return imageZoom32(BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	/**
	 * The bitmap as a JPEG of at most 32 KB: the quality goes down first, then the size halves.
	 */
	public static byte[] imageZoom32(Bitmap bitmap) {
		int quality = 90;
		byte[] b = compress(bitmap, quality);
		// Quality steps 90, 70, 50, 30. At 30 the quality no longer drops, and each further pass
		// halves the width and height, down to 1 pixel. Example: a photo still 100 KB at quality
		// 30 is halved to about a quarter of its area and compressed again, until it fits in 32
		// KB.
		while (b.length > MAX_THUMB) {
			if (quality > 30) {
				quality -= 20;
			} else {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
						Math.max(1, bitmap.getHeight() / 2), true);
			}
			b = compress(bitmap, quality);
		}
		return b;
	}

	private static byte[] compress(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}
}
