/*
 * Checks the server for a newer app version and, if the user agrees, downloads and installs the
 * APK. getNewVersion runs on a worker thread and posts to handlerChild, which shows dialogs on the
 * thread that built this object. handlerParent, when present, gets WHAT_CANCEL_UPDATE when there
 * is no network or answer, the version is not newer, or the user picks later. The download thread
 * and the dialogs share cancelUpdate and progress. Install goes ahead only for an archive with
 * this app's package name and signatures.
 */
package com.solrefen.nantongforecast.gz.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solrefen.nantongforecast.gz.R;
import com.solrefen.nantongforecast.gz.object.VersionObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

public class VersionMannager {
	// Assumed APK size in bytes, used to estimate download progress
	public static final int APK_LENGTH = 10000226;
	public static final String VERSION_URL = UrlFartory.versionUrl();
	public static final String APP_LOCAL_PATH = Environment
			.getExternalStorageDirectory().toString() + "/NanTong_Pub.apk";
	/**
	 * Set to true by the cancel button or by WHAT_CANCEL_UPDATE, and nothing resets it. The
	 * download loop checks it for each buffer and then skips the completion message.
	 */
	boolean cancelUpdate = false;

	private VersionObject verstion;
	public static final int WHAT_HAVE_NEW_VERSION = 300;
	public static final int WHAT_DOWNLOADING = 305;
	public static final int WHAT_NO_NEW_VERSION = 400;
	public static final int WHAT_CANCEL_UPDATE = 439;
	public static final int WHAT_DOWN_COMPLETE = 696;

	/**
	 * The download thread writes this percentage and handlerChild reads it when a WHAT_DOWNLOADING
	 * message arrives.
	 */
	int progress = 0;
	String appUrl;
	Dialog downLoadDialog;
	Context context;
	Handler handlerParent;
	private ProgressBar progressBar;
	/**
	 * No Looper is passed, so this binds to the looper of the thread that constructs
	 * VersionMannager. The dialog and toast work it triggers needs that thread to be the UI
	 * thread.
	 */
	Handler handlerChild = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHAT_HAVE_NEW_VERSION) {
				initDialog();
			} else if (msg.what == WHAT_DOWNLOADING) {
				progressBar.setProgress(progress);
			} else if (msg.what == WHAT_DOWN_COMPLETE) {
				downLoadDialog.dismiss();
				installAPK();
			} else if (msg.what == WHAT_CANCEL_UPDATE) {
				cancelUpdate = true;
				if (handlerParent != null) {
					handlerParent.sendEmptyMessage(WHAT_CANCEL_UPDATE);
				}
			} else if (msg.what == WHAT_NO_NEW_VERSION) {
				// The toast appears only when there is no parent handler, that is, when the check
				// runs on its own.
				if (handlerParent == null) {
					Toast.makeText(context, "已经是最新版本", Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	};

	public VersionMannager(Context appContext, Handler parentHandler) {
		this.context = appContext;
		this.handlerParent = parentHandler;
	}

	public void getNewVersion() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				if(!AppUtil.checkNetworkStatus(context)){
					if(handlerParent != null){
						handlerParent.sendEmptyMessage(WHAT_CANCEL_UPDATE);
					}
					return;
				}
				byte[] versionStr = AppUtil.postViaHttpConnection(null,
						VERSION_URL);

				try {
					// A null byte array from the request makes new String throw
					// NullPointerException, which lands in the catch below.
					String str = new String(versionStr);
					Gson mGson = new Gson();
					verstion = mGson.fromJson(str, VersionObject.class);
				} catch (NullPointerException e) {
					e.printStackTrace();
					verstion = null;
				}
				// No answer, or an empty one, fails the check as no network does.
				if (verstion == null) {
					if (handlerParent != null) {
						handlerParent.sendEmptyMessage(WHAT_CANCEL_UPDATE);
					}
					return;
				}

				// Version names are compared as decimal numbers: "1.3" beats "1.2", and "1.10"
				// parses as 1.1. A non-numeric name throws NumberFormatException on this worker
				// thread.
				double serverVersion = Double.valueOf(verstion
						.getVersion_name());
				double localV = Double.valueOf(AppUtil
						.getAppVersionName(context));

				if (serverVersion > localV) {
					handlerChild.sendEmptyMessage(WHAT_HAVE_NEW_VERSION);
				} else {
					handlerChild.sendEmptyMessage(WHAT_NO_NEW_VERSION);
					if (handlerParent != null) {
						handlerParent.sendEmptyMessage(WHAT_CANCEL_UPDATE);
					}
				}
			}
		}.start();

	}

	/**
	 * Agreeing moves on to the download dialog. Declining goes through handlerChild rather than
	 * setting the flag directly, so the parent handler also hears WHAT_CANCEL_UPDATE.
	 */
	public void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件更新");
		builder.setMessage("检测到新版本,是否下载更新");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				handlerChild.sendEmptyMessage(WHAT_CANCEL_UPDATE);
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Any existing file at APP_LOCAL_PATH is deleted, then the stream is copied in 1024-byte
	 * chunks. The loop stops when read returns 0 or less, or when cancelUpdate is set. On an
	 * exception only a stack trace is printed, and no completion message is sent.
	 */
	private void downApk() {
		new Thread() {
			public void run() {
				super.run();
				try {
					URL url = new URL(verstion.getUrl());
					InputStream is = url.openStream();
					File f = new File(APP_LOCAL_PATH);
					if (f.exists()) {
						f.delete();
					}
					FileOutputStream fos = new FileOutputStream(f);
					byte[] buffer = new byte[1024];
					int count = 0;
					int head = 0;
					while ((head = is.read(buffer)) > 0 && !cancelUpdate) {
						count += head;
						// The float division keeps the fraction before scaling, so 5,000,113 bytes
						// against APK_LENGTH gives 50.
						progress = (int) (((float) count / APK_LENGTH) * 100);
						fos.write(buffer, 0, head);

						Message message = new Message();
						message.what = WHAT_DOWNLOADING;
						message.arg1 = progress;
						handlerChild.sendMessage(message);
					}
					{
						fos.flush();
						fos.close();
						is.close();
					}
					// After a cancel, the partial file stays on disk and installAPK is not
					// reached.
					if (!cancelUpdate) {
						Log.i("mytag", "下载完毕");
						handlerChild.sendEmptyMessage(WHAT_DOWN_COMPLETE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * The progress bar is stored in a field before downApk starts, so WHAT_DOWNLOADING messages
	 * find it set. The cancel button only raises cancelUpdate and does not notify handlerParent.
	 */
	protected void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在更新...");
		View v = LayoutInflater.from(context)
				.inflate(R.layout.downloaddialog, null);
		progressBar = (ProgressBar) v.findViewById(R.id.updateProgress);
		progressBar.setProgress(0);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});

		downLoadDialog = builder.create();
		downLoadDialog.show();
		downApk();
	}

	/**
	 * A missing file returns silently, and a file that fails the signature check is deleted. After
	 * the installer activity is started, this process kills itself.
	 */
	private void installAPK() {
		File apkfile = new File(APP_LOCAL_PATH);
		if (!apkfile.exists()) {
			return;
		}
		if (!isSignedLikeThisApp(apkfile)) {
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private boolean isSignedLikeThisApp(File apkfile) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element and in order, so
			// both count and sequence must match.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
