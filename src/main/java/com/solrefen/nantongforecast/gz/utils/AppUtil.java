/*
 * Static helpers used across the app: a blocking HTTP POST, dp-to-pixel conversion, date
 * re-formatting, bitmap rotation, a network check and the installed version name. None of them
 * keeps state between calls.
 */
package com.solrefen.nantongforecast.gz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;

public class AppUtil {

	/**
	 * POSTs params (none when null) to url and returns the body, or null when the request fails
	 * or the answer is not 200.
	 */
	public static byte[] postViaHttpConnection(String params, String url) {
		// Declared outside the try so that finally can disconnect it on every path, the early null
		// return included.
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// It may take at most 10 s to connect and 20 s between reads; past either limit the
			// call throws and the method returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			if (params != null) {
				os.write(params.getBytes("UTF-8"));
			}
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((len = is.read(buffer)) > 0) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static int dip2px(Context context, double dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 30 dp at density 2 gives 60.5
		// and so 60 px, and 3 dp at density 1.5 gives 5.0 and so 5 px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Re-formats a date from one pattern to another; the text is given back as it is when it
	 * does not parse.
	 */
	public static String dateFormatParse(String fromPattern, String toPattern, String date) {
		try {
			// New formatters are made on each call, so no formatter is shared between threads. For
			// example, from "MM/dd HH:mm" to "HH:mm", "12/16 20:00" becomes "20:00".
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	public static Bitmap rotateBitmapByDegree(Bitmap bm, float degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Returns a new bitmap sized to hold the rotated image; the filter flag smooths it.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	public static boolean checkNetworkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null info means there is no active network at all.
		return info != null && info.isConnected();
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}
}
