/*
 * Writes a picture of a view to one fixed file and opens the system chooser to send it as an
 * image.
 */
package com.solrefen.nantongforecast.gz.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ShareUtil {
	/**
	 * Computed once when the class loads, so each share overwrites the same file.
	 */
	public static final String SHARE_IMAGE_PATH = Environment
			.getExternalStorageDirectory().toString() + "/NanTong_Share.png";

	/**
	 * Saves a picture of the view as a PNG and offers it to the apps that share images.
	 */
	public static void showShare(Activity activity, View view) {
		try {
			// The view must already be laid out. A width or height of 0 makes createBitmap throw;
			// the catch prints the error and nothing is shared.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File file = new File(SHARE_IMAGE_PATH);
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			activity.startActivity(Intent.createChooser(intent, "分享"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
